package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.ssf.IFont;

/**
 * Workbook of ChartSheetModel sheets addressed by index, with names, styles, fonts, defined names
 * and a resolver. writeTo can throw IOException.
 */
public interface ChartWorkbook {

	void insertSheet(ChartSheetModel s, int i);

	int indexOfSheet(ChartSheetModel w);

	ArrayList<String> getSheetNames();

	void setProgressListener(ProgressListener l);

	void setTitle(String t);

	IFont getDefaultFont();

	DefinedNames getDefinedNames();

	/**
	 * Takes a boxed Integer rather than an int.
	 */
	void removeSheet(Integer s);

	CellStyle addStyle(CellStyle style);

	int getActiveSheetIndex();

	ChartSheetModel getSheet(int sheetIndex);

	int indexOfName(String n);

	void setAuthor(String w);

	ConditionalFormatResolver getResolver();

	IFont getFont(short fontIdx);

	String getSheetName(int s);

	String getTitle();

	void renameSheet(int sheetIndex, String sheetName);

	void refreshAll();

	void setResolver(ConditionalFormatResolver       resolver);

	void setActiveSheet(int s);

	int getSheetCount();

	void release();

	void writeTo(OutputStream s) throws IOException;

	int findStyleIndex(CellStyle style);

	ChartFactory2 getFactory();

	ChartSheetModel getActiveSheet();

	ChartSheetModel getLastSheet();

	}
