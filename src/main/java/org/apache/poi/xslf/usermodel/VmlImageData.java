/*
 * VML image data element. The relid and title attributes go to fields, and every other attribute
 * is kept under its namespace-prefixed name. Every child is appended unchanged to roundtrip, and
 * getChildren2 returns them in arrival order.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullStubWriter;

public class VmlImageData extends XSLFFullRoundtripContainer {
	private String relId;
	private String title;
	private Hashtable<String, String> nonParcedAttributes;
	private ArrayList<XPOIStubObject> roundtrip;
	
	public VmlImageData(XmlPullParser xpp){
		super(xpp);
		nonParcedAttributes = new Hashtable<>();
		roundtrip = new ArrayList<>();
	}
	
	public final String getRelId() {
		return relId;
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		// Writes into the nonParcedAttributes table itself, not a copy. relid and title are always
		// written back with the "o:" prefix, whatever namespace they were read under.
		Hashtable<String, String> result = nonParcedAttributes;
		if (relId != null) {
			result.put("o:relid", relId);
		}
		if (title != null) {
			result.put("o:title", title);
		}
		return result;
	}
	
	@Override
	protected final void addParsedAttribute(String attribute, String value, String namespace) {
		if (attribute.equals("relid")) {
			relId = value;
		} else if (attribute.equals("title")){
			title = value;
		} else {
			nonParcedAttributes.put(FullStubWriter.formatPrefix(namespace) + attribute, value);
		}
	}
	
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
		if (roundtrip == null) {
			roundtrip = new ArrayList<>();
		}
		roundtrip.add(stubObject);
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> result = new ArrayList<>();
		// A new list each call, so callers that modify the result do not alter roundtrip.
		result.addAll(roundtrip);
		return result;
	}
}
