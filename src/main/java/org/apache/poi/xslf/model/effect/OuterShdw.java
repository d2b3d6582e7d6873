package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * An outer shadow effect (outerShdw): blur radius, distance and direction in EMU and 60000ths
 * of a degree, scaling, skew and alignment, and its colour.
 */
public class OuterShdw extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "outerShdw");

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private Color color;

	public OuterShdw() {
		super(NAME);
	}

	public OuterShdw(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return new Hashtable<String, String>(attributeValues);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof Color) {
			color = (Color) child;
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (color != null) {
			children.add(color);
		}
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		color = null;
	}

	/** The shadow colour, or null. */
	public final Color getColor() {
		return color;
	}

	public final void setColor(Color color) {
		this.color = color;
		if (color != null) {
			color.setParent(this);
		}
	}

	/** The distance from the shape, in points. */
	public final float getDistance() {
		return emuAttribute("dist") / 12700f;
	}

	/** The direction of the offset, in degrees. */
	public final float getDirection() {
		return emuAttribute("dir") / 60000f;
	}

	/** The blur radius, in points. */
	public final float getBlurRadius() {
		return emuAttribute("blurRad") / 12700f;
	}

	/** The horizontal scaling of the shadow (sx), 1 when absent. */
	public final float getScaleX() {
		String value = attributeValues.get("sx");
		return value != null ? Integer.parseInt(value.trim()) / 100000f : 1f;
	}

	/** The vertical scaling of the shadow (sy), 1 when absent. */
	public final float getScaleY() {
		String value = attributeValues.get("sy");
		return value != null ? Integer.parseInt(value.trim()) / 100000f : 1f;
	}

	/** The alignment the scaling keeps in place (algn: tl, t, ctr, b ...), "b" when absent. */
	public final String getAlignment() {
		String value = attributeValues.get("algn");
		return value != null ? value : "b";
	}

	private long emuAttribute(String name) {
		String value = attributeValues.get(name);
		return value != null ? Long.parseLong(value.trim()) : 0L;
	}
}
