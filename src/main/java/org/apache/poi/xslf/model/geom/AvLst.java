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
 * The adjust values of a geometry (avLst): shape guides (gd) with a name and a formula such as
 * "val 50000".
 */
public class AvLst extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "avLst");

	private List<XPOIStubObject> guides = new ArrayList<XPOIStubObject>();

	public AvLst() {
		super(NAME);
	}

	public AvLst(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// the list has no attributes of its own
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		guides.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return guides;
	}

	@Override
	public void resetState() {
		super.resetState();
		guides = new ArrayList<XPOIStubObject>();
	}

	/**
	 * The formulas of the guides, in order.
	 */
	public final Vector<String> getFormulas() {
		Vector<String> formulas = new Vector<String>();
		for (XPOIStubObject guide : guides) {
			String fmla = guide.getAttribute("fmla");
			if (fmla != null) {
				formulas.add(fmla);
			}
		}
		return formulas;
	}
}
