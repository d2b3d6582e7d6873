/*
 * Models a single-color fill holding one Color child, which it reports as the fill's color value
 * and writes back as its only child. Equality and hashing depend only on the class and that color.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.ElementNames;

public class SolidFill extends Fill {

	private Color color;

	/**
	 * Wraps the int in a new SrgbColor and registers it as a child, unlike the Color constructor,
	 * which only sets the field.
	 */
	public SolidFill(int colorValue) {
		super(ElementNames.SOLID_FILL);
		this.color = new SrgbColor(colorValue);
		addChild((XPOIStubObject) color);
	}

	public SolidFill(XPOIFullName qname) {
		super(qname);
	}

	public SolidFill(Color color) {
		super(ElementNames.SOLID_FILL);
		this.color = color;
	}

	public SolidFill(XmlPullParser parser) {
		super(parser);
	}

	public final int getColorValue() {
		// Requires a color and delegates to it, so any effects applied by the color are included.
		return color.getColorValue();
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Has no attributes of its own; writing relies on the child color.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (color != null) {
			children.add(color);
		}
		return children;
	}

	public final Color getColor() {
		return color;
	}

	@Override
	public final Fill convertTo(Color parent, ColorMap clrs) {
		// Builds a new fill with the same element name whose color is parent itself, not a copy;
		// clrs is not used.
		SolidFill clone = new SolidFill(getFullName());
		clone.color = parent;
		return clone;
	}

	@Override
	protected final void addParsedAttribute(String name, String val, String vmlns) { }

	public final void setColor(Color color) {
		this.color = color;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		// Non-color children are ignored, and a later color replaces an earlier one.
		if (child instanceof Color) {
			this.color = (Color) child;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (this.getClass() != o.getClass()) return false;
		SolidFill solidFill = (SolidFill) o;
		if (color == null) {
			if (solidFill.color != null) return false;
		} else if (!color.equals(solidFill.color)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null color hashes to 31, otherwise the hash is 31 plus the
		// color's hash.
		return 31 + ((color == null) ? 0 : color.hashCode());
	}

	@Override
	public String toString() {
		return "SolidFill{" +
				"color=" + color +
				'}';
	}
}
