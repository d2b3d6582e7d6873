package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A table style (tblStyle) of the table styles part: its id and name, and one style option per
 * table part (whole table, bands, first and last rows and columns) with the text, border and
 * fill the cells of that part get.
 */
public class TableStyle extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "tblStyle");

	private String styleId;
	private String styleName;
	private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

	private TableStyleOption wholeTableStyle;
	private TableStyleOption oddRowStyle;
	private TableStyleOption evenRowStyle;
	private TableStyleOption oddColStyle;
	private TableStyleOption evenColStyle;
	private TableStyleOption firstRowStyle;
	private TableStyleOption lastRowStyle;
	private TableStyleOption firstColStyle;
	private TableStyleOption lastColStyle;

	public TableStyle() {
		super(NAME);
	}

	public TableStyle(XmlPullParser parser) {
		super(parser);
	}

	public final String getStyleId() {
		return styleId;
	}

	public final String getStyleName() {
		return styleName;
	}

	public final TableStyleOption getWholeTableStyle() {
		return wholeTableStyle;
	}

	/** The style of the first, third ... body row (band1H). */
	public final TableStyleOption getOddRowStyle() {
		return oddRowStyle;
	}

	/** The style of the second, fourth ... body row (band2H). */
	public final TableStyleOption getEvenRowStyle() {
		return evenRowStyle;
	}

	/** The style of the first, third ... body column (band1V). */
	public final TableStyleOption getOddColStyle() {
		return oddColStyle;
	}

	/** The style of the second, fourth ... body column (band2V). */
	public final TableStyleOption getEvenColStyle() {
		return evenColStyle;
	}

	public final TableStyleOption getFirstRowStyle() {
		return firstRowStyle;
	}

	public final TableStyleOption getLastRowStyle() {
		return lastRowStyle;
	}

	public final TableStyleOption getFirstColStyle() {
		return firstColStyle;
	}

	public final TableStyleOption getLastColStyle() {
		return lastColStyle;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("styleId".equals(localName)) {
			styleId = value;
		} else if ("styleName".equals(localName)) {
			styleName = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (styleId != null) {
			attributes.put("styleId", styleId);
		}
		if (styleName != null) {
			attributes.put("styleName", styleName);
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		children.add(child);
		String part = child.getFullName() == null ? null : child.getFullName().getLocalName();
		if ("wholeTbl".equals(part)) {
			wholeTableStyle = new TableStyleOption(child);
		} else if ("band1H".equals(part)) {
			oddRowStyle = new TableStyleOption(child);
		} else if ("band2H".equals(part)) {
			evenRowStyle = new TableStyleOption(child);
		} else if ("band1V".equals(part)) {
			oddColStyle = new TableStyleOption(child);
		} else if ("band2V".equals(part)) {
			evenColStyle = new TableStyleOption(child);
		} else if ("firstRow".equals(part)) {
			firstRowStyle = new TableStyleOption(child);
		} else if ("lastRow".equals(part)) {
			lastRowStyle = new TableStyleOption(child);
		} else if ("firstCol".equals(part)) {
			firstColStyle = new TableStyleOption(child);
		} else if ("lastCol".equals(part)) {
			lastColStyle = new TableStyleOption(child);
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return children;
	}

	private static String localName(XPOIStubObject object) {
		return object.getFullName() == null ? null : object.getFullName().getLocalName();
	}

	private static XPOIStubObject child(XPOIStubObject parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (XPOIStubObject c : kids(parent)) {
			if (localName.equals(localName(c))) {
				return c;
			}
		}
		return null;
	}

	private static List<XPOIStubObject> kids(XPOIStubObject parent) {
		List<XPOIStubObject> list = parent.getChildren();
		return list != null ? list : new ArrayList<XPOIStubObject>();
	}

	private static Boolean onOff(XPOIStubObject element, String attribute) {
		String value = element == null ? null : element.getAttribute(attribute);
		if (value == null || "def".equals(value)) {
			return null;
		}
		return Boolean.valueOf("on".equals(value) || "1".equals(value) || "true".equals(value));
	}

	/**
	 * The look of one table part (tblPartStyle): its text style (tcTxStyle: bold, italic, font
	 * reference, colour) and cell style (tcStyle: border lines or line references per side,
	 * fill), plus the banding flags set when styles are merged.
	 */
	public static class TableStyleOption {
		private XPOIStubObject textStyle;
		private XPOIStubObject lineStyle;
		private Fill fill;
		private Boolean rowBanding;
		private Boolean colBanding;
		private FontRef fontRef;
		private LnRef borderRef;
		private final EnumMap<Line.Side, Line> lines = new EnumMap<Line.Side, Line>(Line.Side.class);
		private final EnumMap<Line.Side, LnRef> lineRefs = new EnumMap<Line.Side, LnRef>(Line.Side.class);

		public TableStyleOption() {
		}

		/** A copy of the given option; the parts it refers to are shared. */
		public TableStyleOption(TableStyleOption other) {
			textStyle = other.textStyle;
			lineStyle = other.lineStyle;
			fill = other.fill;
			rowBanding = other.rowBanding;
			colBanding = other.colBanding;
			fontRef = other.fontRef;
			borderRef = other.borderRef;
			lines.putAll(other.lines);
			lineRefs.putAll(other.lineRefs);
		}

		/** Reads a table part element (wholeTbl, band1H, firstRow ...). */
		public TableStyleOption(XPOIStubObject part) {
			setTextStyle(child(part, "tcTxStyle"));
			XPOIStubObject cellStyle = child(part, "tcStyle");
			setLineStyle(child(cellStyle, "tcBdr"));
			XPOIStubObject fillElement = child(cellStyle, "fill");
			if (fillElement != null) {
				for (XPOIStubObject c : kids(fillElement)) {
					if (c instanceof Fill) {
						fill = (Fill) c;
					}
				}
			}
		}

		public final XPOIStubObject getTextStyle() {
			return textStyle;
		}

		/** Takes the text style element and the font reference it holds. */
		public final void setTextStyle(XPOIStubObject textStyle) {
			this.textStyle = textStyle;
			if (textStyle != null) {
				for (XPOIStubObject c : kids(textStyle)) {
					if (c instanceof FontRef) {
						fontRef = (FontRef) c;
					}
				}
			}
		}

		public final XPOIStubObject getLineStyle() {
			return lineStyle;
		}

		/** Takes the border element (tcBdr) and the line or line reference of each side. */
		public final void setLineStyle(XPOIStubObject lineStyle) {
			this.lineStyle = lineStyle;
			lines.clear();
			lineRefs.clear();
			if (lineStyle == null) {
				return;
			}
			for (Line.Side side : Line.Side.values()) {
				XPOIStubObject sideElement = child(lineStyle, side.name());
				if (sideElement == null) {
					continue;
				}
				for (XPOIStubObject c : kids(sideElement)) {
					if (c instanceof Line) {
						lines.put(side, (Line) c);
					} else if (c instanceof LnRef) {
						lineRefs.put(side, (LnRef) c);
					}
				}
			}
		}

		/** The border line of the side, or null when the style gives none. */
		public final Line getLine(Line.Side side) {
			return lines.get(side);
		}

		/** The theme line reference of the side, else the border reference, or null. */
		public final LnRef getLineRef(Line.Side side) {
			LnRef ref = lineRefs.get(side);
			return ref != null ? ref : borderRef;
		}

		public final Fill getFill() {
			return fill;
		}

		public final void setFill(Fill fill) {
			this.fill = fill;
		}

		public final boolean isRowBandingSet() {
			return rowBanding != null;
		}

		public final Boolean getRowBanding() {
			return rowBanding;
		}

		public final void setRowBanding(Boolean rowBanding) {
			this.rowBanding = rowBanding;
		}

		public final boolean isColBandingSet() {
			return colBanding != null;
		}

		public final Boolean getColBanding() {
			return colBanding;
		}

		public final void setColBanding(Boolean colBanding) {
			this.colBanding = colBanding;
		}

		public final FontRef getFontRef() {
			return fontRef;
		}

		public final void setFontRef(FontRef fontRef) {
			this.fontRef = fontRef;
		}

		public final LnRef getBorderRef() {
			return borderRef;
		}

		public final void setBorderRef(LnRef borderRef) {
			this.borderRef = borderRef;
		}

		/** Bold from the text style's b attribute; null when not set. */
		public final Boolean getBold() {
			return onOff(textStyle, "b");
		}

		/** Italic from the text style's i attribute; null when not set. */
		public final Boolean getItalic() {
			return onOff(textStyle, "i");
		}

		/** The theme font the text uses ("major" or "minor"), or null. */
		public final String getFontIdx() {
			return fontRef == null ? null : fontRef.getIdx();
		}

		/** The text colour: a colour of the text style, else the font reference's, or null. */
		public final Color getFontColor() {
			if (textStyle != null) {
				for (XPOIStubObject c : kids(textStyle)) {
					if (c instanceof Color) {
						return (Color) c;
					}
				}
			}
			return fontRef == null ? null : fontRef.getColor();
		}
	}
}
