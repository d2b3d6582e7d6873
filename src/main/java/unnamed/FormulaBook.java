package unnamed;

/**
 * The workbook side a formula is parsed and rendered against: its sheet names by index, and the
 * external sheets formulas may name.
 */
public interface FormulaBook {

    String getSheetName(int sheetIndex);

    /** The index of the sheet of that name, -1 when there is none. */
    int sheetIndexByName(String name);

    /** The external workbook sheet an index stands for, null when it is a sheet of this book. */
    default ExternalSheetRef getExternalSheet(int externSheetIndex) {
        return null;
    }
}
