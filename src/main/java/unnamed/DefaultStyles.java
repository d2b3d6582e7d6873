package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The style sheet of an .xls workbook: its fonts (FONT records), the number formats (FORMAT
 * records, by format index), the font and format index of each cell format (XF records), and
 * the format text new cells get by default.
 */
public class DefaultStyles {

    /** The shared colour that stands for "no colour". */
    private static final NullColor NULL_COLOR = new NullColor(0, 0, 0);

    public final ArrayList<SpreadsheetFont> fonts = new ArrayList<SpreadsheetFont>();
    public final HashMap<Integer, String> numberFormats = new HashMap<Integer, String>();
    /** Per XF record: its font index and its number format index. */
    public final ArrayList<int[]> cellFormats = new ArrayList<int[]>();
    private String defaultFormat = "General";

    public static NullColor getNullColor() {
        return NULL_COLOR;
    }

    public final void setDefaultFormat(String format) {
        this.defaultFormat = format;
    }

    public final String getDefaultFormat() {
        return defaultFormat;
    }

    /** The font of a BIFF font index; BIFF numbers fonts without index 4. Null when out of range. */
    public final SpreadsheetFont getFont(int index) {
        int listIndex = index < 4 ? index : index - 1;
        return listIndex >= 0 && listIndex < fonts.size() ? fonts.get(listIndex) : null;
    }

    /** Adds a font and returns its BIFF font index. */
    public final int addFont(SpreadsheetFont font) {
        fonts.add(font);
        int listIndex = fonts.size() - 1;
        return listIndex < 4 ? listIndex : listIndex + 1;
    }

    /** The number format text of an XF record, the default format when it names none. */
    public final String getFormatOfCellFormat(int xfIndex) {
        if (xfIndex < 0 || xfIndex >= cellFormats.size()) {
            return defaultFormat;
        }
        String format = numberFormats.get(cellFormats.get(xfIndex)[1]);
        return format != null ? format : defaultFormat;
    }
}
