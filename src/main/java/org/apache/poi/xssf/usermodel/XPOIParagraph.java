package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A text paragraph (a:p element) of a drawing shape: its alignment and its text runs.
 */
public class XPOIParagraph extends XPOIStubObject {
	private final List<XPOITextRun> textRuns = new ArrayList<XPOITextRun>();
	/** 1 left, 2 centre, 3 right, 5 justified, 7 distributed */
	private short align = 1;

	public XPOIParagraph(XmlPullParser parser) {
		super(parser);
	}

	public final List<XPOITextRun> getTextRuns() {
		return textRuns;
	}

	public final void addTextRun(XPOITextRun run) {
		textRuns.add(run);
	}

	public final short getAlign() {
		return align;
	}

	/**
	 * Takes an algn value: "l", "ctr", "r", "just" or "dist". Other values leave left alignment.
	 */
	public final void setAlign(String algn) {
		if ("ctr".equals(algn)) {
			align = 2;
		} else if ("r".equals(algn)) {
			align = 3;
		} else if ("just".equals(algn)) {
			align = 5;
		} else if ("dist".equals(algn)) {
			align = 7;
		} else {
			align = 1;
		}
	}

	/**
	 * A text run (a:r element): the text of its t children and its run properties.
	 */
	public static class XPOITextRun extends XPOIStubObject {
		private XPOITextRunProperties properties;

		public XPOITextRun(XmlPullParser parser) {
			super(parser);
		}

		public final XPOITextRunProperties getProperties() {
			return properties;
		}

		public final void setProperties(XPOITextRunProperties properties) {
			this.properties = properties;
		}

		/**
		 * The text gathered from the run's t children.
		 */
		public final String getText() {
			StringBuilder b = new StringBuilder();
			if (getChildren() != null) {
				for (XPOIStubObject child : getChildren()) {
					if (child.getFullName() != null && "t".equals(child.getFullName().getLocalName())
							&& child.getAttribute("text") != null) {
						b.append(child.getAttribute("text"));
					}
				}
			}
			return b.toString();
		}

		/**
		 * Run properties (a:rPr element): size in hundredths of a point, bold, italic, underline
		 * and colour.
		 */
		public static class XPOITextRunProperties extends XPOIStubObject {
			private XPOIColor color;

			public XPOITextRunProperties(XmlPullParser parser) {
				super(parser);
			}

			/**
			 * Font size in points, 0 when not given.
			 */
			public final float getFontSize() {
				String sz = getAttribute("sz");
				return sz != null ? Integer.parseInt(sz) / 100f : 0;
			}

			public final boolean isBold() {
				return "1".equals(getAttribute("b")) || "true".equals(getAttribute("b"));
			}

			public final boolean isItalic() {
				return "1".equals(getAttribute("i")) || "true".equals(getAttribute("i"));
			}

			public final boolean isUnderlined() {
				String u = getAttribute("u");
				return u != null && !"none".equals(u);
			}

			public final XPOIColor getColor() {
				return color;
			}

			public final void setColor(XPOIColor color) {
				this.color = color;
			}
		}
	}
}
