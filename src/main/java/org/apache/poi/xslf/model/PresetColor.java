/*
 * Models a color given by preset name: the name is parsed into an integer value on reading and
 * turned back into a name on writing, and the value is reported with the element's color effects
 * applied.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.IoUtils;

public class PresetColor extends Color {

	private Integer value;

	public PresetColor(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Integer getColorValue() {
		// Requires a val attribute to have been parsed, because the value is unboxed here.
		return SlideColorHelper.applyEffects(value.intValue(), colorEffects);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (value != null) {
			attributes.put("val", IoUtils.colorName(value));
		}
		return attributes;
	}

	@Override
	public final Color convertTo(ColorMap clrs) {
		return this;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) {
		if (localName.equals("val")) {
			value = IoUtils.parseColor(val);
		}
	}

}
