package unnamed;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellReference;

/**
 * Turns the cell references of a chart series into the range of cells they span.
 */
public final class CellRangeResolver {

    private CellRangeResolver() {
    }

    /**
     * The smallest range holding every reference, on the sheet the first reference names (the
     * active sheet when it names none); null for no references or an unknown sheet.
     */
    public static CellRange3 resolve(SpreadsheetController sheet, ArrayList<CellReference> references) {
        if (references == null || references.isEmpty()) {
            return null;
        }
        int firstRow = Integer.MAX_VALUE;
        int firstCol = Integer.MAX_VALUE;
        int lastRow = -1;
        int lastCol = -1;
        for (CellReference reference : references) {
            firstRow = Math.min(firstRow, reference.getRow());
            firstCol = Math.min(firstCol, reference.getCol());
            lastRow = Math.max(lastRow, reference.getRow());
            lastCol = Math.max(lastCol, reference.getCol());
        }
        String sheetName = references.get(0).getSheetName();
        ChartWorkbook workbook = sheet.getWorkbook();
        int sheetIndex = sheetName != null ? workbook.sheetIndexByName(sheetName) : workbook.getActiveSheetIndex();
        if (sheetIndex < 0) {
            return null;
        }
        return new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }
}
