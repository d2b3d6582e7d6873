package unnamed;

/**
 * Cell view model for xlsx workbooks, whose fonts carry their colour as RGB values; renderers
 * check for this type to read colours that way.
 */
public final class ColorSheetContext extends CellData {

    public ColorSheetContext(int row, int column, float scale, ChartSheetModel sheet, ChartWorkbook workbook,
            boolean requireContext) {
        super(row, column, scale, sheet, workbook, requireContext, (byte) 1);
    }
}
