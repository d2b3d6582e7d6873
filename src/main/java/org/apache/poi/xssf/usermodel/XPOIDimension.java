package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * The used range of a sheet (dimension element), kept as its last row and last column.
 */
public class XPOIDimension extends XPOIStubObject {
	private int lastRow;
	private int lastCol;

	private XPOIDimension() {
		super();
	}

	/**
	 * An empty range.
	 */
	public static XPOIDimension create() {
		return new XPOIDimension();
	}

	public final int getLastRow() {
		return lastRow;
	}

	public final void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public final int getLastCol() {
		return lastCol;
	}

	public final void setLastCol(int lastCol) {
		this.lastCol = lastCol;
	}
}
