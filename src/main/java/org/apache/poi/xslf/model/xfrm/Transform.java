/*
 * Holds a DrawingML xfrm element as plain fields: rotation and flips come from the element's
 * attributes, and the four coordinate pairs come from its off, ext, chOff and chExt children.
 * Parsing fills the fields through addParsedAttribute and addChild2. Writing rebuilds the
 * attributes and children from those fields through getAttributes and getChildren2, so the fields
 * are the only copy kept. The has-flags decide which child elements are written. Only parsing or
 * the setBounds and setChildBounds methods set them; the single-coordinate setters change values
 * without touching the flags.
 */
package org.apache.poi.xslf.model.xfrm;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A 2D transform (xfrm): the offset and extent of a shape in EMU, the offset and extent of a
 * group's child coordinate space, the rotation in 60000ths of a degree and the flips.
 */
public class Transform extends XSLFFullRoundtripContainer {

	/**
	 * Name used by the no-argument constructor; the name-taking constructor lets the same fields
	 * back an element of another name.
	 */
	public static final XPOIFullName XFRM = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "xfrm");

	private int offsetX;
	private int offsetY;
	private int extentX;
	private int extentY;
	private int childOffsetX;
	private int childOffsetY;
	private int childExtentX;
	private int childExtentY;
	/**
	 * A flag is set once its child element was read or its pair set through a bounds method;
	 * getChildren2 writes a pair only when its flag is set.
	 */
	private boolean hasOffset;
	private boolean hasExtent;
	private boolean hasChildOffset;
	private boolean hasChildExtent;
	private int rotation;
	private boolean flipH;
	private boolean flipV;

	public Transform() {
		super(XFRM);
	}

	public Transform(XPOIFullName name) {
		super(name);
	}

	public Transform(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("rot".equals(localName)) {
			// Unlike coordinates, rot is not clamped: a non-integer or out-of-int-range value
			// makes parseInt throw NumberFormatException.
			rotation = Integer.parseInt(value);
		} else if ("flipH".equals(localName)) {
			// Only "1" or "true" turn the flip on; "0", "false" or anything else leave it off. It
			// is always written back as "1".
			flipH = "1".equals(value) || "true".equals(value);
		} else if ("flipV".equals(localName)) {
			flipV = "1".equals(value) || "true".equals(value);
		}
	}

	/**
	 * Reads the off, ext, chOff and chExt children (x/y and cx/cy attributes).
	 */
	@Override
	protected void addChild2(XPOIStubObject child) {
		// Children with any other local name are not stored, and getChildren2 builds only these
		// four, so such children are not written back.
		String name = child.getLocalName();
		if ("off".equals(name)) {
			offsetX = parseCoordinate(child.getAttribute("x"));
			offsetY = parseCoordinate(child.getAttribute("y"));
			hasOffset = true;
		} else if ("ext".equals(name)) {
			extentX = parseCoordinate(child.getAttribute("cx"));
			extentY = parseCoordinate(child.getAttribute("cy"));
			hasExtent = true;
		} else if ("chOff".equals(name)) {
			childOffsetX = parseCoordinate(child.getAttribute("x"));
			childOffsetY = parseCoordinate(child.getAttribute("y"));
			hasChildOffset = true;
		} else if ("chExt".equals(name)) {
			childExtentX = parseCoordinate(child.getAttribute("cx"));
			childExtentY = parseCoordinate(child.getAttribute("cy"));
			hasChildExtent = true;
		}
	}

	private static int parseCoordinate(String value) {
		// coordinates beyond the int range are clamped
		if (value == null) {
			// A missing attribute reads as 0, yet the pair's has-flag is still set by the caller.
			return 0;
		}
		long parsed = Long.parseLong(value.trim());
		// Example: "3000000000" parses as a long and clamps to 2147483647, and "-3000000000"
		// clamps to -2147483648. A value beyond the long range still throws.
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, parsed));
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// Default values produce no attribute, so a rot="0" or flipH="0" that was read is not
		// written back.
		if (rotation != 0) {
			attributes.put("rot", String.valueOf(rotation));
		}
		if (flipH) {
			attributes.put("flipH", "1");
		}
		if (flipV) {
			attributes.put("flipV", "1");
		}
		return attributes;
	}

	/**
	 * The off, ext, chOff and chExt children, in schema order; the child space only for a group's
	 * transform.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		// Each call builds new element objects from the fields, so editing a returned element does
		// not change this transform.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (hasOffset) {
			children.add(point("off", "x", offsetX, "y", offsetY));
		}
		if (hasExtent) {
			children.add(point("ext", "cx", extentX, "cy", extentY));
		}
		if (hasChildOffset) {
			children.add(point("chOff", "x", childOffsetX, "y", childOffsetY));
		}
		if (hasChildExtent) {
			children.add(point("chExt", "cx", childExtentX, "cy", childExtentY));
		}
		return children;
	}

	private XPOIStubObject point(String localName, String name1, int value1, String name2, int value2) {
		XPOIStubObject point = new XPOIStubObject(XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, localName));
		point.setAttribute(name1, String.valueOf(value1));
		point.setAttribute(name2, String.valueOf(value2));
		// Sets the parent as parsed children have it, so each built element refers back to this
		// transform.
		point.setParent(this);
		return point;
	}

	public int getOffsetX() { return offsetX; }
	public int getOffsetY() { return offsetY; }
	public int getExtentX() { return extentX; }
	public int getExtentY() { return extentY; }
	public int getChildOffsetX() { return childOffsetX; }
	public int getChildOffsetY() { return childOffsetY; }
	public int getChildExtentX() { return childExtentX; }
	public int getChildExtentY() { return childExtentY; }

	/** The rotation in 60000ths of a degree. */
	public int getRotation() { return rotation; }

	public void setRotation(int rotation) { this.rotation = rotation; }

	public void setOffsetX(int offsetX) { this.offsetX = offsetX; }

	public void setOffsetY(int offsetY) { this.offsetY = offsetY; }

	public void setExtentX(int extentX) { this.extentX = extentX; }

	public void setExtentY(int extentY) { this.extentY = extentY; }

	public void setChildOffsetX(int childOffsetX) { this.childOffsetX = childOffsetX; }

	public void setChildOffsetY(int childOffsetY) { this.childOffsetY = childOffsetY; }

	public void setChildExtentX(int childExtentX) { this.childExtentX = childExtentX; }

	public void setChildExtentY(int childExtentY) { this.childExtentY = childExtentY; }

	public boolean isFlipH() { return flipH; }

	public void setFlipH(boolean flipH) { this.flipH = flipH; }

	public boolean isFlipV() { return flipV; }

	public void setFlipV(boolean flipV) { this.flipV = flipV; }

	/**
	 * Sets offset and extent from the box's edges, in EMU.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		offsetX = left;
		offsetY = top;
		// Example: left 100, right 400 give offsetX 100 and extentX 300. Edges are not checked, so
		// right below left gives a negative extent.
		extentX = right - left;
		extentY = bottom - top;
		hasOffset = true;
		hasExtent = true;
	}

	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	/**
	 * Sets a group's child coordinate space from the box's edges.
	 */
	public void setChildBounds(Rect bounds) {
		childOffsetX = bounds.left;
		childOffsetY = bounds.top;
		// Rect.width() and height() are right minus left and bottom minus top, the same extent
		// setBounds computes.
		childExtentX = bounds.width();
		childExtentY = bounds.height();
		hasChildOffset = true;
		hasChildExtent = true;
	}
}
