package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A fill of the style sheet (fill element), holding either a pattern fill or a gradient fill.
 */
public class XPOIFill extends XPOIStubObject {
	private XPOIPatternFill patternFill;
	private XPOIGradientFill gradientFill;

	public XPOIFill() {
		super();
	}

	public XPOIFill(XmlPullParser parser) {
		super(parser);
	}

	public final XPOIPatternFill getPatternFill() {
		return patternFill;
	}

	public final void setPatternFill(XPOIPatternFill patternFill) {
		this.patternFill = patternFill;
	}

	public final XPOIGradientFill getGradientFill() {
		return gradientFill;
	}

	public final void setGradientFill(XPOIGradientFill gradientFill) {
		this.gradientFill = gradientFill;
	}
}
