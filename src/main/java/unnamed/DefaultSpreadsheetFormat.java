package unnamed;

import org.apache.poi.ss.util.SpreadSheetFormat;

public final class DefaultSpreadsheetFormat
{
    /**
     * Shared instance created once at class load with format code 0.
     */
    public static final SpreadSheetFormat DEFAULT_FORMAT = new SpreadSheetFormat((byte) 0);
}
