package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A drawing anchor position (from or to element): a cell column and row, each with an offset in
 * EMUs into that cell.
 */
public class XPOICoord extends XPOIStubObject {
	private int col;
	private long colOffset;
	private int row;
	private long rowOffset;

	public XPOICoord(XmlPullParser parser) {
		super(parser);
	}

	public XPOICoord(int col, int row, long colOffset, long rowOffset) {
		super();
		this.col = col;
		this.colOffset = colOffset;
		this.row = row;
		this.rowOffset = rowOffset;
	}

	public final int getCol() {
		return col;
	}

	public final void setCol(int col) {
		this.col = col;
	}

	public final long getColOffset() {
		return colOffset;
	}

	public final void setColOffset(long colOffset) {
		this.colOffset = colOffset;
	}

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final long getRowOffset() {
		return rowOffset;
	}

	public final void setRowOffset(long rowOffset) {
		this.rowOffset = rowOffset;
	}
}
