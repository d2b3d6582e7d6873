/*
 * Renders one spreadsheet cell into an android Picture for the picture cache and measures the
 * cell's drawable extent. getCellHeight measures the cell across columns and getCellWidth measures
 * it down rows, both from differences of controller offsets. renderCell feeds both sizes into the
 * recording canvas. A cell in a merge is drawn over the merge's span through recordMergedCell, and
 * an ordinary cell is drawn with a renderer chosen by CellData.isAlternate. EMPTY_PICTURE stands
 * in when a cell qualifies for drawing but yields nothing, while null means there is no size, no
 * data or nothing to draw here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;

public final class CellPictures {
	/**
	 * Shared instance returned for cells that qualify but produce no value; nothing is ever
	 * recorded onto it.
	 */
	public static final Picture EMPTY_PICTURE = new Picture();

	public static int getCellHeight(SpreadsheetController spreadsheetcontroller, CellPosition3 cellposition3)
	{
		int i;

		// The span j defaults to one column and is taken from getStyleIndex only when the cell is
		// in a merge and isCellHidden also holds for it.
		boolean flag = spreadsheetcontroller.isInMerge(cellposition3, cellposition3.sheetIndex);
		int j;
		if (flag && spreadsheetcontroller.isCellHidden(cellposition3, cellposition3.sheetIndex))
			j = spreadsheetcontroller.getStyleIndex(cellposition3.row, cellposition3.column, cellposition3.sheetIndex);
		else
			j = 1;

		// Offset difference minus one: for column 2 with j = 1 and offsets 100 at column 2 and 164
		// at column 3, the result is 63.
		i = spreadsheetcontroller.getColumnOffset(cellposition3.column + j) - spreadsheetcontroller.getColumnOffset(cellposition3.column) - 1;
		return i;
	}

	public static int getCellWidth(SpreadsheetController spreadsheetcontroller, CellPosition3 cellposition3)
	{
		int i;
		boolean flag = spreadsheetcontroller.isInMerge(cellposition3, cellposition3.sheetIndex);
		int j;
		// Same rule as getCellHeight, but the row span comes from getCellFontIndex.
		if (flag && spreadsheetcontroller.isCellHidden(cellposition3, cellposition3.sheetIndex))
			j = spreadsheetcontroller.getCellFontIndex(cellposition3.row, cellposition3.column, cellposition3.sheetIndex);
		else
			j = 1;

		// Example: row 4, span 1, row offsets 80 and 100 give 19.
		i = spreadsheetcontroller.getRowOffset(cellposition3.row + j) - spreadsheetcontroller.getRowOffset(cellposition3.row) - 1;
		return i;
	}

	/**
	 * Returns null when either size is not positive, when a merged cell fails isCellHidden, or
	 * when the cell has no data. It returns EMPTY_PICTURE when the cell passes those checks but
	 * has no value to draw.
	 */
	public static Picture renderCell(SpreadsheetController spreadsheetcontroller, CellPosition3 cellposition3)
	{
		int i = getCellHeight(spreadsheetcontroller, cellposition3);
		int j = getCellWidth(spreadsheetcontroller, cellposition3);
		Picture picture;
		if (i <= 0 || j <= 0)
		{
			picture = null;
		}
		else
		{
			Object obj;
			if (spreadsheetcontroller.isInMerge(cellposition3, cellposition3.sheetIndex))
			{
				if (spreadsheetcontroller.isCellHidden(cellposition3, cellposition3.sheetIndex))
				{
					obj = spreadsheetcontroller.getCell(cellposition3);
					// The column span i is passed as the width and the row span j as the height.
					picture = recordMergedCell((CellData) obj, i, j);
					if (picture == null)
					{
						picture = EMPTY_PICTURE;
					}
				}
				else
				{
					picture = null;
				}
			}
			else
			{
				boolean flag = spreadsheetcontroller.hasCellData(cellposition3);
				if (flag)
				{
					boolean flag1 = true;
					// flag1 stays true when there is no current sheet, and becomes false only when
					// that sheet reports the column hidden; loadCell receives it.
					ChartSheetModel chartsheetmodel = spreadsheetcontroller.getCurrentSheet();
					if (chartsheetmodel != null)
						flag1 = !chartsheetmodel.isColumnHidden(cellposition3.column);
					obj = spreadsheetcontroller.loadCell(cellposition3, flag1, cellposition3.sheetIndex);
					// A missing cell or a null value falls through to EMPTY_PICTURE below.
					if (obj != null && ((CellData) (obj)).getValue() != null)
					{
						Object obj1;
						boolean flag2;
						int k;
						int l;
						Canvas canvas;
						if (((CellData) (obj)).isAlternate())
						{
							obj1 = new AlternateCellRenderer(((CellData) (obj)));
						}
						else
						{
							obj1 = new CellTextRenderer(((CellData) (obj)));
						}
						// The indent's absolute value is added to the text width. For example,
						// text 80 with indent -5 gives 85, which is then raised to at least the
						// cell span i.
						k = Math.abs(((CellTextRenderer) (obj1)).indent);
						l = ((CellTextRenderer) (obj1)).getTextWidth() + k;
						CellStyle cellstyle = ((CellData) (obj)).getStyle();
						if (cellstyle != null)
							flag2 = cellstyle.isWrapText();
						else
							flag2 = false;

						// With span 63, a 40-wide text records 63 and an 85-wide text records 85.
						// Wrapped text always records exactly 63.
						l = Math.max(l, i);
						// Wrapped text is never drawn past the cell
						if (flag2)
							l = i;

						// The recorded width is l and the height is the row span j.
						picture = new Picture();
						canvas = picture.beginRecording(l, j);
						// Only text wider than the cell is drawn with drawTextPlain; text that
						// fits uses drawText.
						if (l > i)
						{
							((CellTextRenderer) (obj1)).drawTextPlain(canvas);
						}
						else
						{
							((CellTextRenderer) (obj1)).drawText(canvas);
						}
						picture.endRecording();
					}
					else
					{

						picture = null;
					}
					// Reached after the data branch, so a cell with data always yields a picture
					// here.
					if (picture == null)
					{

						picture = EMPTY_PICTURE;
					}
				}
				else
				{
					picture = null;
				}
			}
			return picture;
		}
		return picture;
	}

	/**
	 * Records the text of a merged region's anchor cell over the region's whole extent; null when
	 * the cell has no value.
	 */
	private static Picture recordMergedCell(CellData cell, int width, int height)
	{
		// Either check failing returns null, which renderCell turns into EMPTY_PICTURE.
		if (cell == null || cell.getValue() == null)
			return null;
		// Alternate cells use the single-argument renderer. Other cells get the extended
		// constructor with the true flag and the region size.
		CellTextRenderer renderer = cell.isAlternate() ? new AlternateCellRenderer(cell) : new CellTextRenderer(cell, true, width, height);
		Picture picture = new Picture();
		renderer.drawText(picture.beginRecording(width, height));
		picture.endRecording();
		return picture;
	}
}
