package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A gradient fill (gradientFill element): its degree, type and the top, bottom, left and right
 * extents as given, and the colours of its first and last stops.
 */
public class XPOIGradientFill extends XPOIStubObject {
	private final String degree;
	private final String type;
	private final String top;
	private final String bottom;
	private final String left;
	private final String right;
	private XPOIColor startColor;
	private XPOIColor endColor;

	public XPOIGradientFill(XmlPullParser parser) {
		super(parser);
		degree = getAttribute("degree");
		type = getAttribute("type");
		top = getAttribute("top");
		bottom = getAttribute("bottom");
		left = getAttribute("left");
		right = getAttribute("right");
	}

	public final String getDegree() {
		return degree;
	}

	public final String getType() {
		return type;
	}

	public final String getTop() {
		return top;
	}

	public final String getBottom() {
		return bottom;
	}

	public final String getLeft() {
		return left;
	}

	public final String getRight() {
		return right;
	}

	public final XPOIColor getStartColor() {
		return startColor;
	}

	public final void setStartColor(XPOIColor startColor) {
		this.startColor = startColor;
	}

	public final XPOIColor getEndColor() {
		return endColor;
	}

	public final void setEndColor(XPOIColor endColor) {
		this.endColor = endColor;
	}

	/**
	 * Reads the stop children: the colour of the first stop starts the gradient and the colour of
	 * the last one ends it.
	 */
	@Override
	public void finishElement() {
		super.finishElement();
		if (getChildren() == null) {
			return;
		}
		for (XPOIStubObject stop : getChildren()) {
			if (stop.getFullName() == null || !"stop".equals(stop.getFullName().getLocalName())
					|| stop.getChildren() == null) {
				continue;
			}
			for (XPOIStubObject c : stop.getChildren()) {
				if (c.getFullName() != null && "color".equals(c.getFullName().getLocalName())) {
					if (startColor == null) {
						startColor = new XPOIColor(c);
					} else {
						endColor = new XPOIColor(c);
					}
				}
			}
		}
	}
}
