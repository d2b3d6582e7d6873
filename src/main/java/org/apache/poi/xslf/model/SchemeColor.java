/*
 * Resolves a color that names an entry of a color map. After parsing, it finds the nearest
 * enclosing ColorMap among its ancestors; on first request it maps its id through that map,
 * applies the color effects and caches the result. convertTo yields a copy bound to a different
 * map.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.ElementNames;

public class SchemeColor extends Color {

	private String schemeColorId;
	private transient ColorMap scheme;
	private Integer calculatedValue;
	private boolean colorKnown;

	public SchemeColor() {
		super(ElementNames.SCHEME_CLR);
	}

	public SchemeColor(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Integer getColorValue() {
		// Without a map the result stays null and nothing is cached, so a later call can still
		// resolve once a map is present; once resolved, the cached value is reused.
		if (!colorKnown && scheme != null) {
			calculatedValue = scheme.mapColor(schemeColorId);
			calculatedValue = SlideColorHelper.applyEffects(calculatedValue.intValue(), colorEffects);
			colorKnown = true;
		}
		return calculatedValue;
	}

	public final String getSchemeColorId() {
		return schemeColorId;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (schemeColorId != null) {
			attributes.put("val", schemeColorId);
		}
		return attributes;
	}

	@Override
	public final void finishElement() {
		super.finishElement();
		XPOIStubObject parent = this;
		// Stops at the first ColorMap ancestor; if there is none, the loop ends with parent null
		// and scheme stays null.
		while ((parent = parent.getParent()) != null) {
			if (parent instanceof ColorMap) {
				break;
			}
		}
		scheme = (ColorMap) parent;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		if (localName.equals("val")) {
			schemeColorId = val;
		}
	}

	@Override
	public final SchemeColor convertTo(ColorMap clrs) {
		// Only the copy is rebound to clrs, leaving this instance tied to its own map.
		SchemeColor cpy = (SchemeColor) clone();
		if (cpy != null) {
			cpy.scheme = clrs;
		}
		return cpy;
	}
}
