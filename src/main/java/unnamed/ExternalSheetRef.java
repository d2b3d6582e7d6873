package unnamed;

/** A sheet of another workbook that a formula refers to: the workbook's name and the sheet's. */
public final class ExternalSheetRef {
    private final String workbookName;
    private final String sheetName;

    public ExternalSheetRef(String workbookName, String sheetName) {
        this.workbookName = workbookName;
        this.sheetName = sheetName;
    }

    public String getWorkbookName() {
        return workbookName;
    }

    public String getSheetName() {
        return sheetName;
    }
}
