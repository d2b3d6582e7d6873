/*
 * Models the DrawingML path element of a path gradient: a path-type attribute and an optional
 * FillToRectangle child. The parser, or the setters, fill the two fields. getAttributes and
 * getChildren2 rebuild the output from those fields on each call, so only the path attribute and a
 * FillToRectangle child are written back.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The path of a path gradient (path): its type (circle, rect or shape) and the fillToRect the
 * gradient shades towards.
 */
public class Path extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "path");

	/**
	 * Kept as the raw string, with no check that it is circle, rect or shape. Null leaves the
	 * attribute out.
	 */
	private String pathType;
	private FillToRectangle fillToRectangle;

	public Path() {
		super(NAME);
	}

	public Path(XmlPullParser parser) {
		super(parser);
	}

	public final String getPathType() {
		return pathType;
	}

	public final void setPathType(String pathType) {
		this.pathType = pathType;
	}

	public final FillToRectangle getFillToRectangle() {
		return fillToRectangle;
	}

	public final void setFillToRectangle(FillToRectangle fillToRectangle) {
		this.fillToRectangle = fillToRectangle;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("path".equals(localName)) {
			// Stored without trimming, unlike the numeric attributes of sibling elements.
			pathType = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (pathType != null) {
			attributes.put("path", pathType);
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// Only a FillToRectangle is kept, and a later one replaces an earlier one. Any other child
		// is dropped and is not written back.
		if (child instanceof FillToRectangle) {
			fillToRectangle = (FillToRectangle) child;
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		// A new list on each call, with at most one entry, so adding to it does not change the
		// element.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (fillToRectangle != null) {
			children.add(fillToRectangle);
		}
		return children;
	}
}
