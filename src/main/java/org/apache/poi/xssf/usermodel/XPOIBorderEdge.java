package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * One side of a cell border (left, right, top or bottom element): its line style and colour.
 */
public abstract class XPOIBorderEdge extends XPOIStubObject {
	private String style;
	private XPOIColor color;

	protected XPOIBorderEdge(XmlPullParser parser) {
		super(parser);
		style = getAttribute("style");
	}

	/**
	 * The line style ("thin", "medium", "dashed" ...), "none" when the side has none.
	 */
	public final String getStyle() {
		return style != null ? style : "none";
	}

	public final void setStyle(String style) {
		this.style = style;
	}

	public final XPOIColor getColor() {
		return color;
	}

	public final void setColor(XPOIColor color) {
		this.color = color;
	}

	/**
	 * Takes the colour from a color child element when none was set.
	 */
	@Override
	public void finishElement() {
		super.finishElement();
		if (color == null && getChildren() != null) {
			for (XPOIStubObject child : getChildren()) {
				if (child.getFullName() != null && "color".equals(child.getFullName().getLocalName())) {
					color = new XPOIColor(child);
					break;
				}
			}
		}
	}
}
