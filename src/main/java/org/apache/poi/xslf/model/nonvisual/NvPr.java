package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * Application non-visual properties of a shape (nvPr): its placeholder properties, media and
 * customer data; everything but the placeholder is kept as read.
 */
public class NvPr extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "nvPr");

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private Ph ph;
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public NvPr() {
		super(NAME);
	}

	public NvPr(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return new Hashtable<String, String>(attributeValues);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof Ph) {
			ph = (Ph) child;
		} else {
			otherChildren.add(child);
		}
	}

	/**
	 * The placeholder first, then the other children as read.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (ph != null) {
			children.add(ph);
		}
		children.addAll(otherChildren);
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		ph = null;
		otherChildren = new ArrayList<XPOIStubObject>();
	}

	/** The placeholder properties, or null for a shape that is no placeholder. */
	public final Ph getPh() {
		return ph;
	}

	public final void setPh(Ph ph) {
		this.ph = ph;
		if (ph != null) {
			ph.setParent(this);
		}
	}
}
