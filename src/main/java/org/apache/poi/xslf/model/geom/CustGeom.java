package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A custom geometry (custGeom): adjust values, guides, handles, connection sites, text
 * rectangle and paths, kept in the order read.
 */
public class CustGeom extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "custGeom");

	private List<XPOIStubObject> parts = new ArrayList<XPOIStubObject>();

	public CustGeom() {
		super(NAME);
	}

	public CustGeom(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// a custom geometry has no attributes
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		parts.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return parts;
	}

	@Override
	public void resetState() {
		super.resetState();
		parts = new ArrayList<XPOIStubObject>();
	}

	/**
	 * The part of the geometry with the local name ("pathLst", "gdLst", "rect" ...), or null.
	 */
	public final XPOIStubObject getPart(String localName) {
		for (XPOIStubObject part : parts) {
			if (localName.equals(part.getLocalName())) {
				return part;
			}
		}
		return null;
	}

	/**
	 * The formulas of the adjust values; empty when there are none.
	 */
	public final Vector<String> getAdjustValues() {
		XPOIStubObject av = getPart("avLst");
		return av instanceof AvLst ? ((AvLst) av).getFormulas() : new Vector<String>();
	}
}
