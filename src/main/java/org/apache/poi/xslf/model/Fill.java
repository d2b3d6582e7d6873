package org.apache.poi.xslf.model;

import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;

/**
 * Base of the fills of shapes, lines, text and backgrounds (no fill, solid, gradient, pattern,
 * picture and group fill).
 */
public abstract class Fill extends XSLFFullRoundtripContainer {

	public Fill(XPOIFullName name) {
		super(name);
	}

	public Fill(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * This fill with its colour replaced by the given colour (as resolved through the colour
	 * map), or the fill itself when it has no colour to replace; null when the fill cannot be
	 * converted.
	 */
	public abstract Fill convertTo(Color color, ColorMap colorMap);

	/**
	 * Adds the relationship ids the fill refers to (a picture fill's image) to the set. A fill
	 * that refers to no part adds nothing.
	 */
	public void collectIds(Set<String> ids) {
		// only fills that refer to a part override this
	}
}
