/*
 * Reads the column widths from the table grid's gridCol children into an int array in document
 * order. Table and TableCell query it for the column count and widths.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class TableGrid extends XSLFRoundtripContainer {

	public TableGrid(XmlPullParser xpp) {
		super(xpp);
	}

	private int[] columnWidths = new int[4];
	private int columnWidthLength;

	public final int getColumnCount() {
		return columnWidthLength;
	}

	public final int getColumnWidth(int columnIndex) {
		// Only the columns parsed in finishElement are valid; indices outside 0 to count minus 1
		// throw.
		if (columnIndex < 0 || columnIndex >= columnWidthLength) {
			throw new IndexOutOfBoundsException();
		}

		return columnWidths[columnIndex];
	}

	@Override
	public final void finishElement() {
		// Populate children:
		for (XPOIStubObject gridCol : this) {
			if (gridCol.getFullName().equals(ElementNames.GRID_COL)) {
				int colWidth = Integer.parseInt(gridCol.getAttribute("w"));

				// Grows by four slots when full, so adding a fifth column copies the four widths
				// into an array of 8.
				if (columnWidths.length <= columnWidthLength) {
					int[] newColumnWidths = new int[columnWidthLength + 4];

					System.arraycopy(columnWidths, 0, newColumnWidths, 0, columnWidthLength);

					columnWidths = newColumnWidths;
				}

				columnWidths[columnWidthLength++] = colWidth;
			}
		}
	}
}
