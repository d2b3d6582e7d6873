/*
 * Holds a drawing shape's placement and text. Two cell coordinates, from and to, give each
 * corner's column, row and offsets inside the cell. Paragraphs hold the text, and string setters
 * turn markup names into numeric codes for vertical alignment, shape type and arrow ends. Callers
 * must call setFrom and setTo before any coordinate getter or setter, because those only forward
 * to the two coordinate objects. Grouping and removal are fixed: the shape is never a group, has
 * group id 0 and is never removed.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.ChartSeriesPoint;

public class XPOIShape extends XPOIStubObject implements ChartSeriesPoint {
	/**
	 * getParagraphs returns this list itself, so callers' additions or removals show up in getText
	 * and getFirstParagraphAlign.
	 */
	private List<XPOIParagraph> paragraphList = new ArrayList<>();
	/**
	 * Set once by the constructor and returned by getAnchor; the coordinate methods use from and
	 * to, not this anchor.
	 */
	private XPOIAnchor anchor;

	public XPOIShape(XPOIAnchor anchor) {
		super();

		this.anchor = anchor;
	}

	/**
	 * Like every coordinate accessor below, this throws NullPointerException if setTo (or setFrom
	 * for the from corner) has not been called.
	 */
	@Override
	public final void setToCol(int col) {
		to.setCol(col);
	}

	@Override
	public final void setToRow(int row) {
		to.setRow(row);
	}

	@Override
	public final int getToCol() {
		return to.getCol();
	}

	@Override
	public final int getToRow() {
		return to.getRow();
	}

	@Override
	public final void setFromCol(int col) {
		from.setCol(col);
	}

	@Override
	public final void setFromRow(int row) {
		from.setRow(row);
	}

	@Override
	public final int getFromCol() {
		return from.getCol();
	}

	@Override
	public final int getFromRow() {
		return from.getRow();
	}

	/**
	 * For both corners, X maps to the column offset and Y to the row offset.
	 */
	@Override
	public final long getToX() {
		return to.getColOffset();
	}

	@Override
	public final void setToX(long x) {
		to.setColOffset(x);
	}

	@Override
	public final long getToY() {
		return to.getRowOffset();
	}

	@Override
	public final void setToY(long y) {
		to.setRowOffset(y);
	}

	@Override
	public final long getFromX() {
		return from.getColOffset();
	}

	@Override
	public final void setFromX(long x) {
		from.setColOffset(x);
	}

	@Override
	public final long getFromY() {
		return from.getRowOffset();
	}

	@Override
	public final void setFromY(long y) {
		from.setRowOffset(y);
	}

	public final List<XPOIParagraph> getParagraphs() {
		return paragraphList;
	}

	public final void addParagraph(XPOIParagraph xpoiParagraph) {
		paragraphList.add(xpoiParagraph);
	}

	@Override
	public final short getFirstParagraphAlign() {
		// With no paragraphs the alignment defaults to 1; otherwise only the first paragraph's
		// alignment counts.
		if (paragraphList != null && paragraphList.size() > 0) {
			return paragraphList.get(0).getAlign();
		} else {
			return 1;
		}
	}

	@Override
	public final short getTextRotation() {
		// Rotation is not tracked, so this is always 0.
		return 0;
	}

	@Override
	public final short getVAlign() {
		// Stays 0 until setVAlign receives one of its three recognised names.
		return vAlign;
	}

	// Maps the anchor names "b", "t" and "ctr" to vertical alignment codes; others are ignored.
	public final void setVAlign(String vAlign) {
		// These names are compared case-sensitively, unlike the shape type and arrow names, which
		// ignore case.
		if ("b".equals(vAlign)) {
			this.vAlign = 3;
		} else if ("t".equals(vAlign)) {
			this.vAlign = 1;
		} else if ("ctr".equals(vAlign)) {
			this.vAlign = 2;
		}
	}

	@Override
	public final String getText() {
		// Runs inside a paragraph are joined directly, and each paragraph ends with "\n"; for
		// example, paragraphs ["Hi", " there"] and ["Bye"] build "Hi there\nBye\n", then the last
		// "\n" is cut. With no paragraphs the size check skips the delete, which would otherwise
		// get a start index of -1 and throw, so "" is returned.
		StringBuilder b = new StringBuilder();

		if (paragraphList.size() > 0) {
			Iterator<XPOIParagraph> i = paragraphList.iterator();

			while (i.hasNext()) {
				XPOIParagraph p = i.next();

				for (XPOIParagraph.XPOITextRun tr : p.getTextRuns()) {
					b.append(tr.getText());
				}

				b.append("\n");
			}

			// drop the trailing line break
			b.delete(b.length() - 1, b.length());
		}

		return b.toString();
	}

	@Override
	public final int getShapeType() {
		return shapeType;
	}

	// Maps preset geometry names to shape type codes; unknown names leave the type unchanged.
	public final void setShapeType(String shapeType) {
		// Case is ignored, and "line" and "straightConnector1" both map to 1.
		if ("line".equalsIgnoreCase(shapeType)) {
			this.shapeType = 1;
		} else if ("roundRect".equalsIgnoreCase(shapeType)) {
			this.shapeType = 6;
		} else if ("ellipse".equalsIgnoreCase(shapeType)) {
			this.shapeType = 3;
		} else if ("rect".equalsIgnoreCase(shapeType)) {
			this.shapeType = 2;
		} else if ("straightConnector1".equalsIgnoreCase(shapeType)) {
			this.shapeType = 1;
		} else if ("foldedCorner".equalsIgnoreCase(shapeType)) {
			this.shapeType = 65;
		}
	}

	/**
	 * Does nothing; with isRemoved always false, no removal state is kept.
	 */
	@Override
	public final void markRemoved() {
	}

	public final XPOIAnchor getAnchor() {
		return anchor;
	}

	@Override
	public final void unmarkRemoved() {
	}

	@Override
	public final boolean isGroup() {
		return false;
	}

	@Override
	public final int getGroupId() {
		return 0;
	}

	@Override
	public final int getHeadArrowEnd() {
		return headArrowEnd;
	}

	@Override
	public final int getTailArrowEnd() {
		return tailArrowEnd;
	}

	// Maps line end type names to arrow codes; unknown names leave the value unchanged.
	public final void setHeadArrowEnd(String attribute) {
		if ("none".equalsIgnoreCase(attribute)) {
			headArrowEnd = 0;
		} else if ("arrow".equalsIgnoreCase(attribute)) {
			headArrowEnd = 1;
		} else if ("stealth".equalsIgnoreCase(attribute)) {
			headArrowEnd = 2;
		} else if ("diamond".equalsIgnoreCase(attribute)) {
			headArrowEnd = 3;
		} else if ("oval".equalsIgnoreCase(attribute)) {
			headArrowEnd = 4;
		} else if ("triangle".equalsIgnoreCase(attribute)) {
			headArrowEnd = 5;
		}
	}

	/**
	 * Same mapping as setHeadArrowEnd; for example, "Triangle" gives 5 because case is ignored.
	 */
	public final void setTailArrowEnd(String attribute) {
		if ("none".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 0;
		} else if ("arrow".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 1;
		} else if ("stealth".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 2;
		} else if ("diamond".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 3;
		} else if ("oval".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 4;
		} else if ("triangle".equalsIgnoreCase(attribute)) {
			tailArrowEnd = 5;
		}
	}

	public final void setFlipV(boolean attribute) {
		flipV = attribute;
	}

	public final void setFlipH(boolean attribute) {
		flipH = attribute;
	}

	@Override
	public final boolean isFlipH() {
		return flipH;
	}

	@Override
	public final boolean isFlipV() {
		return flipV;
	}

	/**
	 * True only after setShapeType matched a known name, since 0 is the initial value and no known
	 * name maps to 0.
	 */
	public final boolean hasShapeType() {
		return shapeType != 0;
	}

	/**
	 * Unset until setFrom or setTo is called; the setters above change these passed-in objects
	 * directly.
	 */
	private XPOICoord from;
	private XPOICoord to;
	/**
	 * Stays 0 until setVAlign matches a name.
	 */
	private short vAlign;
	private int shapeType = 0;
	private int headArrowEnd = 0;
	private int tailArrowEnd = 0;
	private boolean flipH = false;
	private boolean flipV = false;

	public final void setFrom(XPOICoord coord) {
		from = coord;
	}

	public final void setTo(XPOICoord coord) {
		to = coord;
	}

	@Override
	public final boolean isRemoved() {
		return false;
	}
}
