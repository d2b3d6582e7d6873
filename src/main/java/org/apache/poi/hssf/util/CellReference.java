package org.apache.poi.hssf.util;

import java.util.Locale;

import unnamed.SheetReference;

/**
 * A reference to one cell, optionally on a named sheet, as written in formulas and chart
 * ranges: "B3", "$B$3", "Sheet1!A1" or "'My Sheet'!$A$1". Rows and columns are 0-based.
 */
public class CellReference implements SheetReference {

	/**
	 * Thrown when a reference text is not a single-cell A1 reference (whole rows or columns,
	 * R1C1 references, references into other workbooks ...).
	 */
	public static class NotSupportCellReferenceException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public NotSupportCellReferenceException(String message) {
			super(message);
		}
	}

	private static final char ABSOLUTE_REFERENCE_MARKER = '$';
	private static final char SHEET_NAME_DELIMITER = '!';
	private static final char SPECIAL_NAME_DELIMITER = '\'';

	private final String sheetName;
	private final int row;
	private final short col;
	private final boolean rowAbsolute;
	private final boolean colAbsolute;

	/**
	 * Parses a reference such as "Sheet1!$B$3".
	 */
	public CellReference(String cellRef) {
		if (cellRef == null || cellRef.length() == 0) {
			throw new NotSupportCellReferenceException("empty cell reference");
		}
		String cell = cellRef;
		String sheet = null;
		int delimiter = cellRef.lastIndexOf(SHEET_NAME_DELIMITER);
		if (delimiter >= 0) {
			sheet = cellRef.substring(0, delimiter);
			cell = cellRef.substring(delimiter + 1);
			if (sheet.length() > 1 && sheet.charAt(0) == SPECIAL_NAME_DELIMITER
					&& sheet.charAt(sheet.length() - 1) == SPECIAL_NAME_DELIMITER) {
				sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
			}
			if (sheet.startsWith("[")) {
				throw new NotSupportCellReferenceException("reference into another workbook: " + cellRef);
			}
		}
		int i = 0;
		boolean colAbs = false;
		if (i < cell.length() && cell.charAt(i) == ABSOLUTE_REFERENCE_MARKER) {
			colAbs = true;
			i++;
		}
		int colStart = i;
		while (i < cell.length() && Character.isLetter(cell.charAt(i))) {
			i++;
		}
		String colText = cell.substring(colStart, i);
		boolean rowAbs = false;
		if (i < cell.length() && cell.charAt(i) == ABSOLUTE_REFERENCE_MARKER) {
			rowAbs = true;
			i++;
		}
		String rowText = cell.substring(i);
		if (colText.length() == 0 || colText.length() > 3 || rowText.length() == 0 || !isDigits(rowText)) {
			throw new NotSupportCellReferenceException("not a cell reference: " + cellRef);
		}
		this.sheetName = sheet;
		this.col = (short) convertColStringToIndex(colText);
		this.row = Integer.parseInt(rowText) - 1;
		this.colAbsolute = colAbs;
		this.rowAbsolute = rowAbs;
		if (this.row < 0) {
			throw new NotSupportCellReferenceException("not a cell reference: " + cellRef);
		}
	}

	public CellReference(String sheetName, int row, int col, boolean rowAbsolute, boolean colAbsolute) {
		this.sheetName = sheetName;
		this.row = row;
		this.col = (short) col;
		this.rowAbsolute = rowAbsolute;
		this.colAbsolute = colAbsolute;
	}

	private static boolean isDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * "A" gives 0, "Z" 25, "AA" 26.
	 */
	private static int convertColStringToIndex(String ref) {
		int result = 0;
		String upper = ref.toUpperCase(Locale.ROOT);
		for (int i = 0; i < upper.length(); i++) {
			result = result * 26 + (upper.charAt(i) - 'A' + 1);
		}
		return result - 1;
	}

	/**
	 * 0 gives "A", 26 gives "AA".
	 */
	private static String convertNumToColString(int col) {
		StringBuilder sb = new StringBuilder(3);
		int value = col + 1;
		while (value > 0) {
			int remainder = (value - 1) % 26;
			sb.insert(0, (char) ('A' + remainder));
			value = (value - 1) / 26;
		}
		return sb.toString();
	}

	/** The 0-based row. */
	public int getRow() {
		return row;
	}

	/** The 0-based column. */
	public short getCol() {
		return col;
	}

	/** The sheet name, or null when the reference names no sheet. */
	@Override
	public String getSheetName() {
		return sheetName;
	}

	/** The 0-based row of the referenced cell (SheetReference's row accessor). */
	@Override
	public int getSheetIndex() {
		return row;
	}

	/** The 0-based column of the referenced cell (SheetReference's column accessor). */
	@Override
	public short getFormatId() {
		return col;
	}

	/**
	 * The reference as text, e.g. "'My Sheet'!$A$1".
	 */
	private String formatAsString() {
		StringBuilder sb = new StringBuilder();
		if (sheetName != null) {
			boolean quote = false;
			for (int i = 0; i < sheetName.length(); i++) {
				if (!Character.isLetterOrDigit(sheetName.charAt(i)) && sheetName.charAt(i) != '_') {
					quote = true;
					break;
				}
			}
			if (quote) {
				sb.append(SPECIAL_NAME_DELIMITER).append(sheetName.replace("'", "''")).append(SPECIAL_NAME_DELIMITER);
			} else {
				sb.append(sheetName);
			}
			sb.append(SHEET_NAME_DELIMITER);
		}
		if (colAbsolute) {
			sb.append(ABSOLUTE_REFERENCE_MARKER);
		}
		sb.append(convertNumToColString(col));
		if (rowAbsolute) {
			sb.append(ABSOLUTE_REFERENCE_MARKER);
		}
		sb.append(row + 1);
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellReference)) {
			return false;
		}
		CellReference other = (CellReference) o;
		return row == other.row && col == other.col && rowAbsolute == other.rowAbsolute
				&& colAbsolute == other.colAbsolute
				&& (sheetName == null ? other.sheetName == null : sheetName.equals(other.sheetName));
	}

	@Override
	public int hashCode() {
		return ((sheetName != null ? sheetName.hashCode() : 0) * 31 + row) * 31 + col;
	}

	@Override
	public String toString() {
		return formatAsString();
	}
}
