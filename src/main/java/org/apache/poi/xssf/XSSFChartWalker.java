package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementHandler;

/**
 * Element nodes the chart part handlers build for text-carrying elements (v, f, formatCode and
 * the a:t of rich text).
 */
public final class XSSFChartWalker {

	private XSSFChartWalker() {
	}

	/**
	 * Node of an element whose content is text. The reader hands text to a node as its "text"
	 * attribute, possibly in several pieces; they are joined.
	 */
	public static class TextNode extends XPOIStubObject {
		/** the handler that built this node */
		protected final ElementHandler owner;

		public TextNode(ElementHandler owner, XmlPullParser parser) {
			super(parser);
			this.owner = owner;
		}

		@Override
		public void setAttribute(String name, String value) {
			String earlier = "text".equals(name) ? getAttribute(name) : null;
			super.setAttribute(name, earlier != null ? earlier + value : value);
		}

		/**
		 * The element's text, empty when it had none.
		 */
		public final String getText() {
			String text = getAttribute("text");
			return text != null ? text : "";
		}
	}

	/** The series the node lies in, or null outside a series. */
	static XPOISeries seriesOf(XPOIStubObject node) {
		while (node != null && !(node instanceof XPOISeries)) {
			node = node.getParent();
		}
		return (XPOISeries) node;
	}

	/**
	 * A cached point's value (v); when the element ends, it goes to its series as the point of its
	 * pt's idx, in the part (title, categories, values) the series is reading.
	 */
	public static class PointValueNode extends TextNode {

		public PointValueNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		public void finishElement() {
			super.finishElement();
			XPOISeries series = seriesOf(getParent());
			if (series != null) {
				series.addPoint(getParent().getAttribute("idx"), getText());
			}
		}
	}

	/** A reference (f); when the element ends, it goes to its series for the part it is reading. */
	public static class FormulaNode extends TextNode {

		public FormulaNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		public void finishElement() {
			super.finishElement();
			XPOISeries series = seriesOf(getParent());
			if (series != null) {
				series.setFormulaByParseFlag(getText());
			}
		}
	}

	/** The number format (formatCode) of a series' cached points, read before the points are. */
	public static class FormatCodeNode extends TextNode {

		public FormatCodeNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		public void finishElement() {
			super.finishElement();
			XPOISeries series = seriesOf(getParent());
			if (series != null) {
				series.setCategoriesFormat(getText(), false);
			}
		}
	}

	/**
	 * Text (a:t) of a rich text run; when the element ends, its text is appended to the chart
	 * title it belongs to.
	 */
	public static class TitleTextNode extends TextNode {

		public TitleTextNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		public void finishElement() {
			super.finishElement();
			for (XPOIStubObject node = getParent(); node != null; node = node.getParent()) {
				if (node instanceof XPOIChartTitle) {
					((XPOIChartTitle) node).appendTitle(getText());
					break;
				}
			}
		}
	}
}
