/*
 * Declares what callers need from one cell: its row, column and sheet position, its value as
 * number, text, boolean, byte, int, date or error code, its formula text, and its style and number
 * format. It also declares in-place text replacement in values and formulas, copying another cell
 * with or without its style, and access to the owning workbook and a data formatter.
 */
package unnamed;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

public interface CellEvaluationContext {
	public CellStyle getCellStyle();

	public void setByteValue(byte byteValue);

	public void setNumericValue(double numericValue);

	/**
	 * ConditionalFormatResolver pairs this with getColumnIndex to add the cell as an absolute
	 * reference on the workbook's active sheet.
	 */
	public int getRowIndex();

	/**
	 * FormulaUtils.applyDateTimeFormat lowercases this text without a null check, so it must be
	 * non-null for any cell passed there.
	 */
	public String getFormulaText();

	public void setColumnIndex(int columnIndex);

	public void setFormula(String formula);

	public String getFormatString();

	public void setFormatIndex(int index);

	public void setBooleanValue(boolean booleanValue);

	public boolean getBooleanValue();

	public void setFormatString(String format);

	public void setIntValue(int intValue);

	public byte getByteValue();

	public double getNumericValue();

	public void copyCellFrom(CellEvaluationContext c, boolean copyStyle);

	public int getColumnIndex();

	public void setStringValue(String stringValue);

	/**
	 * The type is given as a String here, while getResultType gives an int code.
	 */
	public String getCellType();

	/** The type of the value shown: for a formula the type of its result (0 number, 1 text), else the cell type as getLastRowIndex gives it. */
	public int getResultType();

	public void replaceTextMatchCase(String text, String newText,
			boolean isMatchCase);

	public void replaceText(String text, String newText);

	public void replaceFormulaText(String text, String replaceText);

	public ChartSheetModel getWorkbook();

	public int getSheetIndex();

	@Deprecated
	public int getLegacyRowIndex();

	public int getLastRowIndex();

	@Deprecated
	public void setLegacyText(String reference);

	@Deprecated
	public int getLegacySheetIndex();

	public NamedEntry getDataFormat();

	public Date getDateValue();

	public HSSFDataFormatter getDataFormatter();

	public boolean isDateFormatted();

	public int getErrorCode();

	public short getFormatIndex();

}
