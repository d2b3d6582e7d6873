/*
 * Holds one entry of a slide master's layout list: a plain id, a relationship id and an optional
 * extension list. These are read from parsed attributes and children, and written back through
 * getAttributes and getChildren2.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class SlideLayoutId extends XSLFFullRoundtripContainer {

	private ExtLst extLst;
	private String id;
	private String rId;

	public SlideLayoutId() {
		super(SlideNames.SLIDE_LAYOUT_ID);
	}

	public SlideLayoutId(XmlPullParser xpp) {
		super(xpp);
	}

	/**
	 * @return the relationship id of the slide layout to which is associated
	 */
	public final String getRId() {
		return rId;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>();

		if (id != null) attrs.put("id", id);
		if (rId != null) attrs.put("r:id", rId);

		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (extLst != null) children.add(extLst);

		return children;
	}

	@Override
	protected final void addParsedAttribute(String key, String value, String nameSpace) {
		// An unprefixed id with no namespace is the plain id. The attribute r:id, or an id
		// carrying any namespace, is taken as the relationship id, which getAttributes writes back
		// as r:id.
		if (key.equals("id") && (nameSpace == null || nameSpace.length() == 0)) id = value;
		if (key.equals("r:id") || (key.equals("id") && nameSpace != null && nameSpace.length() > 0)) rId = value;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		// Only an ExtLst child is kept; a later one replaces an earlier one, and children of any
		// other type are dropped.
		if (child instanceof ExtLst) extLst = ((ExtLst) child);
	}
}
