/*
 * Collects the SlideLayoutId children parsed from a slide master's layout list, in parse order.
 * The list is handed back for output through getChildren2 and to SlideMaster.getLayoutIds.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * <p>
 * Models the list of slide layout ids of a slide master
 * </p>
 */
public class SlideLayoutLst extends XSLFFullRoundtripContainer {

	private ArrayList<SlideLayoutId> slideLayoutIds;

	public SlideLayoutLst() {
		super(SlideNames.SLIDE_LAYOUT_LST);
		slideLayoutIds = new ArrayList<SlideLayoutId>();
	}

	public SlideLayoutLst(XmlPullParser xpp) {
		super(xpp);
		slideLayoutIds = new ArrayList<SlideLayoutId>();
	}

	/*
	 * Get the slide layout ids of the list
	 */
	public final ArrayList<SlideLayoutId> getSlideLayoutIds() {
		// Returns the live list rather than a copy, so changes a caller makes show up in this
		// container's output.
		return slideLayoutIds;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// The list element carries no attributes: null is returned here, and parsed attributes are
		// ignored below.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		children.addAll(slideLayoutIds);
		return children;
	}

	@Override
	protected final void addParsedAttribute(String key, String value, String nameSpace) {
		return;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		// Children of any other type are dropped.
		if (child instanceof SlideLayoutId) slideLayoutIds.add((SlideLayoutId) child);
	}

	@Override
	public final void resetState() {
		// Replaces the list rather than clearing it, so a list obtained earlier from
		// getSlideLayoutIds keeps its old entries.
		slideLayoutIds = new ArrayList<SlideLayoutId>();
	}
}
