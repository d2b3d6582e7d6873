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
 * A preset geometry (prstGeom): the preset's name ("rect", "roundRect" ...) and its adjust
 * values.
 */
public class PrstGeom extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "prstGeom");

	public String prst;
	private AvLst avLst;

	public PrstGeom() {
		super(NAME);
	}

	public PrstGeom(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("prst".equals(localName)) {
			prst = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (prst != null) {
			attributes.put("prst", prst);
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof AvLst) {
			avLst = (AvLst) child;
		}
	}

	/**
	 * The adjust value list; written even when empty, as the schema asks.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (avLst == null) {
			avLst = new AvLst();
			avLst.setParent(this);
		}
		children.add(avLst);
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		avLst = null;
	}

	public final String getPrst() {
		return prst;
	}

	public final void setPrst(String prst) {
		this.prst = prst;
	}

	/**
	 * The formulas of the adjust values ("val 50000" ...); empty when there are none.
	 */
	public final Vector<String> getAdjustValues() {
		return avLst != null ? avLst.getFormulas() : new Vector<String>();
	}
}
