package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A pattern fill (patternFill element): the pattern type with its foreground and background
 * colours.
 */
public class XPOIPatternFill extends XPOIStubObject {
	private String patternType;
	private XPOIColor fgColor;
	private XPOIColor bgColor;

	public XPOIPatternFill(XmlPullParser parser) {
		super(parser);
		patternType = getAttribute("patternType");
	}

	/**
	 * The pattern ("solid", "gray125" ...), "none" when the element gives none.
	 */
	public final String getPatternType() {
		return patternType != null ? patternType : "none";
	}

	public final void setPatternType(String patternType) {
		this.patternType = patternType;
	}

	public final XPOIColor getFgColor() {
		return fgColor;
	}

	public final boolean hasFgColor() {
		return fgColor != null;
	}

	public final void setFgColor(XPOIColor fgColor) {
		this.fgColor = fgColor;
	}

	public final XPOIColor getBgColor() {
		return bgColor;
	}

	public final boolean hasBgColor() {
		return bgColor != null;
	}

	public final void setBgColor(XPOIColor bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * Takes the foreground colour from an fgColor child element when none was set.
	 */
	@Override
	public void finishElement() {
		super.finishElement();
		if (fgColor == null && getChildren() != null) {
			for (XPOIStubObject child : getChildren()) {
				if (child.getFullName() != null && "fgColor".equals(child.getFullName().getLocalName())) {
					fgColor = new XPOIColor(child);
				}
			}
		}
	}
}
