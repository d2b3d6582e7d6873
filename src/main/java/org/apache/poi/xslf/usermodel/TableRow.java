/*
 * Holds one table row: its height from the h attribute and its cells in document order.
 * finishElement numbers the cells by position, and Table later passes the row index to them
 * through setRowIndex.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TableRow extends XSLFRoundtripContainer {

	public TableRow(XmlPullParser xpp) {
		super(xpp);
	}

	private int height;

	// Children:
	private ArrayList<TableCell> cells = new ArrayList<TableCell>();

	public final int getHeight() {
		return height;
	}

	public final Iterable<TableCell> getCells() {
		return cells;
	}

	@Override
	public final void finishElement() {
		// Populate attributes:
		this.height = Integer.parseInt(this.getAttribute("h"));

		// Populate children:
		for (XPOIStubObject addedChild : this) {
			if (addedChild instanceof TableCell) {
				TableCell nextCell = (TableCell) addedChild;
				// The column index is the cell's position among the row's cells, counted from 0.
				nextCell.setColumnIndex(cells.size());
				cells.add(nextCell);
			}
		}
	}

	public final void setRowIndex(int rowIndex) {
		for (TableCell cell : cells) {
			cell.setRowIndex(rowIndex);
		}
	}
}
