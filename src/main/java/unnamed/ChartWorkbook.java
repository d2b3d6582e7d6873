package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.ssf.IFont;

/**
 * A workbook: its sheets by index and name, the active sheet, cell styles, fonts, the colour
 * palette, the formula context and the conditional format resolver. write can throw
 * IOException.
 */
public interface ChartWorkbook extends FormulaBook {

	void moveSheet(ChartSheetModel srcSheet, int toIndex);

	int indexOfSheet(ChartSheetModel sheet);

	/**
	 * Names of the fonts the workbook's styles use.
	 */
	ArrayList<String> getFontNames();

	void setProgressListener(ProgressListener pL);

	void setDefaultSheetName(String name);

	/** Names the workbook after the document it was opened from. */
	void setName(String name);

	IFont createFont();

	FormulaEvaluator getFormulaContext();

	/**
	 * Takes a boxed Integer rather than an int.
	 */
	void removeSheet(Integer index);

	CellStyle createCellStyle(CellStyle source);

	int getActiveSheetIndex();

	ChartSheetModel getSheet(int id);

	int sheetIndexByName(String name);

	void setFilePath(String path);

	ConditionalFormatResolver getConditionalFormatResolver();

	IFont getFont(short id);

	String getSheetName(int sheetIndex);

	String getDefaultSheetName();

	void setSheetName(int index, String name);

	void setNotPristine();

	void setConditionalResolver(ConditionalFormatResolver resolver);

	void setActiveSheetIndex(int activeSheetIndex);

	int getSheetCount();

	void clearConditionalResolver();

	void write(OutputStream output) throws IOException;

	/**
	 * Lets go of what the workbook kept only from loading (the file's bytes, the load's progress
	 * listener). The sheets and the unpacked package stay, since sheet switches and saves read them.
	 */
	void close();

	int getCellStyleIndex(CellStyle style);

	ColorPalette getColorFactory();

	ChartSheetModel getActiveSheet();

	ChartSheetModel createSheet();
}
