package unnamed;

/**
 * Sheet lookups for formulas of .xls workbooks, which number sheets by name rather than by the
 * position of the sheet model (the workbook given is the open .xls workbook model).
 */
public final class SheetIndexResolver {

    private SheetIndexResolver() {
    }

    /** The index of the sheet of that name, -1 when there is none. */
    public static int indexOf(String sheetName, XlsStyleSource workbook) {
        return ((ChartWorkbook) workbook).sheetIndexByName(sheetName);
    }

    /** The book formulas of the workbook are parsed against. */
    public static FormulaBook parsingContext(XlsStyleSource workbook) {
        return (ChartWorkbook) workbook;
    }
}
