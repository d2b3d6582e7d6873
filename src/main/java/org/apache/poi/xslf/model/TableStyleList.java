/*
 * Keeps the table styles part: the def attribute as the default style id, and every child element
 * in read order, which getChildren2 hands back for writing and findStyle searches by id.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The table styles part (tblStyleLst): the default style id and the table styles.
 */
public class TableStyleList extends XSLFRootObject {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "tblStyleLst");

	private String defaultStyleId;
	private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

	public TableStyleList() {
		super(NAME);
	}

	public TableStyleList(XmlPullParser parser) {
		super(parser);
	}

	public final String getDefaultStyleId() {
		return defaultStyleId;
	}

	/** The style with the given id, or null when there is none. */
	public final TableStyle findStyle(String styleId) {
		// Linear scan in child order, so the first style with a matching id wins; children that
		// are not styles are skipped, and a null styleId never matches.
		for (XPOIStubObject child : children) {
			if (child instanceof TableStyle && ((TableStyle) child).getStyleId() != null
					&& ((TableStyle) child).getStyleId().equals(styleId)) {
				return (TableStyle) child;
			}
		}
		return null;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("def".equals(localName)) {
			defaultStyleId = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// The def attribute is written only when one was read, so a part without it stays without
		// it.
		if (defaultStyleId != null) {
			attributes.put("def", defaultStyleId);
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// Every child is kept, style or not, so all of them are written back.
		children.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return children;
	}
}
