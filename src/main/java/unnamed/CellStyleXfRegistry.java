package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell style formats (cellStyleXfs) of the open workbook, in style sheet order. A workbook
 * without any gets the default format when the style sheet is written.
 */
public final class CellStyleXfRegistry {
    private static List<CellFormatRecord> formats;

    private CellStyleXfRegistry() {
    }

    public static synchronized void add(CellFormatRecord format) {
        if (formats == null) {
            formats = new ArrayList<CellFormatRecord>();
        }
        formats.add(format);
    }

    /** Makes the list ready for writing; an empty list gets the default format. */
    public static synchronized void load() {
        if (formats == null) {
            formats = new ArrayList<CellFormatRecord>();
        }
        if (formats.isEmpty()) {
            formats.add(CellFormatRecord.DEFAULT_FORMAT);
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

    public static synchronized CellFormatRecord getStyleXf(int index) {
        return formats.get(index);
    }
}
