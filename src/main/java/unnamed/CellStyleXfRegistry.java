package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell style formats (cellStyleXfs) of the open workbook, in style sheet order. A workbook
 * without any gets the default format when the style sheet is written.
 */
public final class CellStyleXfRegistry {
    private static List<CellFormat2> formats;

    private CellStyleXfRegistry() {
    }

    public static synchronized void add(CellFormat2 format) {
        if (formats == null) {
            formats = new ArrayList<CellFormat2>();
        }
        formats.add(format);
    }

    /** Makes the list ready for writing; an empty list gets the default format. */
    public static synchronized void load() {
        if (formats == null) {
            formats = new ArrayList<CellFormat2>();
        }
        if (formats.isEmpty()) {
            formats.add(CellFormat2.DEFAULT_FORMAT);
        }
    }

    /** Forgets the cell style formats of an earlier workbook. */
    public static synchronized void clear() {
        if (formats != null) {
            formats.clear();
        }
    }

    public static synchronized int getCount() {
        return formats == null ? 0 : formats.size();
    }

    public static synchronized CellFormat2 getStyleXf(int index) {
        return formats.get(index);
    }
}
