package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.geom.Path;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.LinearGradientFill;
import org.apache.poi.xslf.usermodel.RectangleRegion;
import org.apache.poi.xslf.usermodel.TileRectangle;
import org.xmlpull.v1.XmlPullParser;

import android.graphics.Shader;

import unnamed.ColorMap;
import unnamed.ElementNames;

/**
 * Gradient fill (gradFill): a list of colour stops shaded either linearly (lin, with an angle) or
 * along a path (path: circle, rect or shape, towards its fillToRect), with flip and rotWithShape.
 */
public class GradientFill extends Fill {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "gradFill");

	private GradientStopList stopList;
	private LinearGradientFill linear;
	private Path path;
	private TileRectangle tileRect;
	private String flip;
	private Boolean rotWithShape;
	private final List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public GradientFill() {
		super(NAME);
	}

	public GradientFill(XmlPullParser parser) {
		super(parser);
	}

	/** Number of colour stops; 0 when the fill has no stop list. */
	public final int getStopCount() {
		return stopList == null ? 0 : stopList.getGradientStops().size();
	}

	public final GradientStop getStop(int index) {
		return stopList.getGradientStops().get(index);
	}

	public final GradientStopList getStopList() {
		return stopList;
	}

	public final void setStopList(GradientStopList stopList) {
		this.stopList = stopList;
	}

	/** The angle of a linear gradient in 60000ths of a degree, or null when not linear or not given. */
	public final Integer getLinearAngle() {
		return linear == null ? null : linear.getAngle();
	}

	/** Makes the gradient linear at the given angle, in 60000ths of a degree. */
	public final void setLinearAngle(int angle) {
		if (linear == null) {
			linear = new LinearGradientFill();
		}
		linear.setAngle(angle);
		path = null;
	}

	/** The path type ("circle", "rect" or "shape") of a path gradient, or null for a linear one. */
	public final String getPathType() {
		return path == null ? null : path.getPathType();
	}

	public final void setPath(Path path) {
		this.path = path;
		if (path != null) {
			linear = null;
		}
	}

	private RectangleRegion fillToRect() {
		return path == null ? null : path.getFillToRectangle();
	}

	/** Left inset of the path's focus rectangle, in 1000ths of a percent of the width. */
	public final Integer getFillToRectLeft() {
		RectangleRegion r = fillToRect();
		return r == null ? null : r.getLeftOffset();
	}

	/** Top inset of the path's focus rectangle, in 1000ths of a percent of the height. */
	public final Integer getFillToRectTop() {
		RectangleRegion r = fillToRect();
		return r == null ? null : r.getTopOffset();
	}

	/** Right inset of the path's focus rectangle, in 1000ths of a percent of the width. */
	public final Integer getFillToRectRight() {
		RectangleRegion r = fillToRect();
		return r == null ? null : r.getRightOffset();
	}

	/** Bottom inset of the path's focus rectangle, in 1000ths of a percent of the height. */
	public final Integer getFillToRectBottom() {
		RectangleRegion r = fillToRect();
		return r == null ? null : r.getBottomOffset();
	}

	/** MIRROR when the gradient is flipped (flip x, y or xy), else CLAMP. */
	public final Shader.TileMode getTileMode() {
		return flip == null || "none".equals(flip) ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR;
	}

	/** MIRROR flips the gradient both ways; any other mode removes the flip. */
	public final void setTileMode(Shader.TileMode mode) {
		flip = mode == Shader.TileMode.MIRROR ? "xy" : "none";
	}

	public final boolean isRotWithShape() {
		return rotWithShape != null && rotWithShape.booleanValue();
	}

	public final void setRotWithShape(boolean rotWithShape) {
		this.rotWithShape = rotWithShape;
	}

	/**
	 * A copy whose placeholder colour stops (schemeClr phClr) take the given colour; the other
	 * stops keep their colours.
	 */
	@Override
	public Fill convertTo(Color color, ColorMap colorMap) {
		GradientFill copy = new GradientFill();
		copy.linear = linear;
		copy.path = path;
		copy.tileRect = tileRect;
		copy.flip = flip;
		copy.rotWithShape = rotWithShape;
		copy.otherChildren.addAll(otherChildren);
		if (stopList != null) {
			ArrayList<GradientStop> stops = new ArrayList<GradientStop>();
			for (GradientStop stop : stopList.getGradientStops()) {
				Color stopColor = stop.getColor();
				if (stopColor instanceof SchemeColor && "phClr".equals(((SchemeColor) stopColor).getSchemeColorId())) {
					GradientStop replaced = new GradientStop();
					replaced.setPos(Math.round(stop.getPos()));
					Color base = colorMap != null ? color.convertTo(colorMap) : color;
					Color resolved = new SrgbColor(base.getColorValue().intValue());
					resolved.copyFrom(stopColor);
					replaced.setColor(resolved);
					stops.add(replaced);
				} else {
					stops.add(stop);
				}
			}
			copy.stopList = new GradientStopList();
			copy.stopList.setGradientStops(stops);
		}
		return copy;
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (flip != null) {
			attributes.put("flip", flip);
		}
		if (rotWithShape != null) {
			attributes.put("rotWithShape", rotWithShape.booleanValue() ? "1" : "0");
		}
		return attributes;
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (stopList != null) {
			children.add(stopList);
		}
		if (linear != null) {
			children.add(linear);
		}
		if (path != null) {
			children.add(path);
		}
		if (tileRect != null) {
			children.add(tileRect);
		}
		children.addAll(otherChildren);
		return children;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("flip".equals(localName)) {
			flip = value;
		} else if ("rotWithShape".equals(localName)) {
			rotWithShape = "1".equals(value) || "true".equals(value);
		}
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof GradientStopList) {
			stopList = (GradientStopList) child;
		} else if (child instanceof LinearGradientFill) {
			linear = (LinearGradientFill) child;
		} else if (child instanceof Path) {
			path = (Path) child;
		} else if (child instanceof TileRectangle) {
			tileRect = (TileRectangle) child;
		} else {
			otherChildren.add(child);
		}
	}
}
