/*
 * Models a preset text-warp element that round-trips one prst attribute and one AvLst child.
 * Parsing fills them through addParsedAttribute and addChild2, and writing reads them back through
 * getAttributes and getChildren2. Other attributes and children are dropped by these overrides.
 * The no-argument constructor builds an empty element for new content.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.geom.AvLst;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class PresetTextWarp extends XSLFFullRoundtripContainer {
	public PresetTextWarp(XmlPullParser xpp) {
		super(xpp);
	}

	private AvLst avLst;
	private String prst;

	@Override
	final public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> result = new Hashtable<String, String>();
		if (this.prst != null) {
			result.put("prst", this.prst);
		}
		return result;
	}

	@Override
	final public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();

		if (this.avLst != null) {
			result.add(this.avLst);
		}

		return result;
	}

	@Override
	final protected void addParsedAttribute(String prefixedName,
			String atValue, String nsUri) {
		if (prefixedName.equals("prst")) {
			this.prst = atValue;
		}
	}

	@Override
	final protected void addChild2(XPOIStubObject child) {
		if (child instanceof AvLst) {
			this.avLst = (AvLst) child;
		}
		
	}

	public PresetTextWarp() {
		super(ElementNames.PRESET_TEXT_WARP);
	}

}
