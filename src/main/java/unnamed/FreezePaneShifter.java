package unnamed;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIViewPane;

/**
 * Keeps a sheet's frozen pane in place when rows or columns are inserted or deleted before its
 * split: the split and the first scrolled row or column move with them.
 */
public final class FreezePaneShifter {
	private final XPOISheet sheet;

	public FreezePaneShifter(XPOISheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Rows from startRow moved by diff (negative for deletion).
	 */
	public void shiftRows(int startRow, int diff) {
		XPOIViewPane pane = sheet.getViewPane();
		if (pane == null) {
			return;
		}
		if (startRow < pane.getYSplit()) {
			pane.setYSplit(Math.max(0, pane.getYSplit() + diff));
		}
		if (startRow < pane.getTopRow()) {
			pane.setTopRow(Math.max(0, pane.getTopRow() + diff));
		}
	}

	/**
	 * Columns from startCol moved by diff (negative for deletion).
	 */
	public void shiftColumns(int startCol, int diff) {
		XPOIViewPane pane = sheet.getViewPane();
		if (pane == null) {
			return;
		}
		if (startCol < pane.getXSplit()) {
			pane.setXSplit(Math.max(0, pane.getXSplit() + diff));
		}
		if (startCol < pane.getLeftColumn()) {
			pane.setLeftColumn(Math.max(0, pane.getLeftColumn() + diff));
		}
	}
}
