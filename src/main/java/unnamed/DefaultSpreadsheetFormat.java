package unnamed;

import org.apache.poi.ss.util.SpreadSheetFormat;

public final class DefaultSpreadsheetFormat
{
    /**
     * Shared instance created once at class load; its limits are set by setFormat.
     */
    public static final SpreadSheetFormat DEFAULT_FORMAT = new SpreadSheetFormat();
}
