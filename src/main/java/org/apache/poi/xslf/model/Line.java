package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The outline of a shape or a table cell border (ln): its width in EMU, fill, dash, join, and
 * the decorations at its ends; other attributes and children are kept as read.
 */
public class Line extends XSLFFullRoundtripContainer {

	/**
	 * The sides of a table cell a border line can stand on.
	 */
	public enum Side {
		left, top, right, bottom
	}

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private Fill fill;
	private PresetDash prstDash;
	private HeadEnd headEnd;
	private TailEnd tailEnd;
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public Line() {
		super(ElementNames.LINE);
	}

	public Line(XPOIFullName name) {
		super(name);
	}

	public Line(XmlPullParser parser) {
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
		if (child instanceof Fill) {
			fill = (Fill) child;
		} else if (child instanceof PresetDash) {
			prstDash = (PresetDash) child;
		} else if (child instanceof HeadEnd) {
			headEnd = (HeadEnd) child;
		} else if (child instanceof TailEnd) {
			tailEnd = (TailEnd) child;
		} else {
			otherChildren.add(child);
		}
	}

	/**
	 * Children in schema order: fill, dash, the other children (join, extensions), head end,
	 * tail end.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (fill != null) {
			children.add(fill);
		}
		if (prstDash != null) {
			children.add(prstDash);
		}
		XPOIStubObject extensions = null;
		for (XPOIStubObject child : otherChildren) {
			if (child instanceof ExtLst) {
				extensions = child;
			} else {
				children.add(child);
			}
		}
		if (headEnd != null) {
			children.add(headEnd);
		}
		if (tailEnd != null) {
			children.add(tailEnd);
		}
		if (extensions != null) {
			children.add(extensions);
		}
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		fill = null;
		prstDash = null;
		headEnd = null;
		tailEnd = null;
		otherChildren = new ArrayList<XPOIStubObject>();
	}

	/** The width in EMU; 0 when not given. */
	public final int getWidth() {
		String w = attributeValues.get("w");
		return w != null ? Integer.parseInt(w.trim()) : 0;
	}

	public final void setWidth(int width) {
		attributeValues.put("w", String.valueOf(width));
	}

	/**
	 * How far, in points, the drawn line can reach beyond the shape's edge on each side: half the
	 * stroke (at least one point), plus the length of an arrow end when the line has one (three
	 * stroke widths for a medium arrow, two for a small and five for a large one).
	 */
	private int getMargin() {
		int stroke = Math.max(1, getStrokeWidth());
		int margin = Math.max(1, (stroke + 1) / 2);
		int arrow = 0;
		if (headEnd != null && headEnd.getType() != null && !"none".equals(headEnd.getType())) {
			arrow = Math.max(arrow, arrowLength(headEnd.getLength()) * stroke);
		}
		if (tailEnd != null && tailEnd.getType() != null && !"none".equals(tailEnd.getType())) {
			arrow = Math.max(arrow, arrowLength(tailEnd.getLength()) * stroke);
		}
		return margin + arrow;
	}

	private static int arrowLength(String size) {
		if ("sm".equals(size)) {
			return 2;
		}
		if ("lg".equals(size)) {
			return 5;
		}
		return 3;
	}

	public final int getLeftMargin() {
		return getMargin();
	}

	public final int getRightMargin() {
		return getMargin();
	}

	public final int getTopMargin() {
		return getMargin();
	}

	public final int getBottomMargin() {
		return getMargin();
	}

	/** The width in points, rounded. */
	public final int getStrokeWidth() {
		return Math.round(getWidth() / 12700f);
	}

	public final Fill getFill() {
		return fill;
	}

	public final void setFill(Fill fill) {
		this.fill = fill;
		if (fill != null) {
			fill.setParent(this);
		}
	}

	/**
	 * Makes the line a solid line of the colour.
	 */
	public final void setColor(Color color) {
		setFill(new SolidFill(color));
	}

	/**
	 * A copy of this line with the fill replaced.
	 */
	public final Line withFill(Fill newFill) {
		Line copy = (Line) clone();
		copy.setFill(newFill);
		return copy;
	}

	public final PresetDash getPrstDash() {
		return prstDash;
	}

	public final void setPrstDash(PresetDash prstDash) {
		this.prstDash = prstDash;
		if (prstDash != null) {
			prstDash.setParent(this);
		}
	}

	public final HeadEnd getHeadEnd() {
		return headEnd;
	}

	public final void setHeadEnd(HeadEnd headEnd) {
		this.headEnd = headEnd;
		if (headEnd != null) {
			headEnd.setParent(this);
		}
	}

	public final TailEnd getTailEnd() {
		return tailEnd;
	}

	public final void setTailEnd(TailEnd tailEnd) {
		this.tailEnd = tailEnd;
		if (tailEnd != null) {
			tailEnd.setParent(this);
		}
	}
}
