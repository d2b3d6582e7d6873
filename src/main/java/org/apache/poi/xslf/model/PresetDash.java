/*
 * Keeps a dash style as the raw val string, which can be read and set, and writes it back
 * unchanged; the element never has children.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class PresetDash extends XSLFFullRoundtripContainer {
	private String val;

	public PresetDash() {
		super(ElementNames.PRESET_DASH);
	}

	public PresetDash(XmlPullParser parser) {
		super(parser);
	}

	public final String getVal() {
		return val;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// A null value, from neither parsing nor setVal, yields an empty attribute table.
		if (val != null) {
			attributes.put("val", val);
		}
		return attributes;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

	public final void setVal(String val) {
		this.val = val;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		// Assigns the field explicitly because the parameter shadows it.
		if (localName.equals("val")) {
			this.val = val;
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject object) { }

}
