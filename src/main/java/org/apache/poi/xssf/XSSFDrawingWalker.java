package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementHandler;

/**
 * Element nodes the drawing part handlers build: the col, colOff, row and rowOff values of an
 * anchor position, the extent of a one-cell anchor, text run colours and connector shapes.
 */
public final class XSSFDrawingWalker {

	private XSSFDrawingWalker() {
	}

	/**
	 * Node of an element whose content is a number; the reader hands its text over as the "text"
	 * attribute, possibly in pieces, which are joined.
	 */
	public abstract static class CoordValueNode extends XPOIStubObject {
		/** the handler that built this node */
		protected final ElementHandler owner;

		protected CoordValueNode(ElementHandler owner, XmlPullParser parser) {
			super(parser);
			this.owner = owner;
		}

		@Override
		public void setAttribute(String name, String value) {
			String earlier = "text".equals(name) ? getAttribute(name) : null;
			super.setAttribute(name, earlier != null ? earlier + value : value);
		}

		/**
		 * Passes the value to the position the element belongs to.
		 */
		@Override
		public void finishElement() {
			super.finishElement();
			String text = getAttribute("text");
			if (text != null && getParent() instanceof XPOICoord) {
				apply((XPOICoord) getParent(), Long.parseLong(text.trim()));
			}
		}

		protected abstract void apply(XPOICoord coord, long value);
	}

	/** col: the anchor column. */
	public static class ColumnNode extends CoordValueNode {
		public ColumnNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		protected void apply(XPOICoord coord, long value) {
			coord.setCol((int) value);
		}
	}

	/** colOff: the offset into the anchor column, in EMUs. */
	public static class ColumnOffsetNode extends CoordValueNode {
		public ColumnOffsetNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		protected void apply(XPOICoord coord, long value) {
			coord.setColOffset(value);
		}
	}

	/** row: the anchor row. */
	public static class RowNode extends CoordValueNode {
		public RowNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		protected void apply(XPOICoord coord, long value) {
			coord.setRow((int) value);
		}
	}

	/** rowOff: the offset into the anchor row, in EMUs. */
	public static class RowOffsetNode extends CoordValueNode {
		public RowOffsetNode(ElementHandler owner, XmlPullParser parser) {
			super(owner, parser);
		}

		@Override
		protected void apply(XPOICoord coord, long value) {
			coord.setRowOffset(value);
		}
	}

	/**
	 * ext of a one-cell anchor: its cx and cy extent are given to the anchor.
	 */
	public static class ExtentNode extends XPOIStubObject {
		protected final ElementHandler owner;

		public ExtentNode(ElementHandler owner, XmlPullParser parser) {
			super(parser);
			this.owner = owner;
		}

		@Override
		public void finishElement() {
			super.finishElement();
			if (getParent() instanceof XPOIAnchor) {
				XPOIAnchor anchor = (XPOIAnchor) getParent();
				if (getAttribute("cx") != null) {
					anchor.setCx(Long.parseLong(getAttribute("cx")));
				}
				if (getAttribute("cy") != null) {
					anchor.setCy(Long.parseLong(getAttribute("cy")));
				}
			}
		}
	}

	/**
	 * srgbClr inside text run properties: the colour is given to the enclosing run properties.
	 */
	public static class RunColorNode extends XPOIStubObject {
		protected final ElementHandler owner;

		public RunColorNode(ElementHandler owner, XmlPullParser parser) {
			super(parser);
			this.owner = owner;
		}

		@Override
		public void finishElement() {
			super.finishElement();
			String val = getAttribute("val");
			if (val == null) {
				return;
			}
			for (XPOIStubObject node = getParent(); node != null; node = node.getParent()) {
				if (node instanceof XPOIParagraph.XPOITextRun.XPOITextRunProperties) {
					((XPOIParagraph.XPOITextRun.XPOITextRunProperties) node).setColor(new XPOIColor("FF" + val));
					break;
				}
			}
		}
	}

	/**
	 * A connector shape (cxnSp element); it and its subtree are kept as read and written back.
	 */
	public static class ConnectorNode extends XPOIStubObject {
		protected final ElementHandler owner;

		public ConnectorNode(ElementHandler owner, XmlPullParser parser) {
			super(parser);
			this.owner = owner;
		}
	}
}
