package unnamed;

import java.util.HashMap;

/**
 * The custom number formats of the open workbook by format id, as read from and written to the
 * style sheet's numFmts. Ids below 164 are built in, so new formats are numbered from 164 on.
 */
public final class NumberFormatRegistry {
    private static final int FIRST_CUSTOM_ID = 164;
    private static final HashMap<Integer, String> formats = new HashMap<Integer, String>();

    private NumberFormatRegistry() {
    }

    public static synchronized void register(int formatId, String formatCode) {
        formats.put(formatId, formatCode);
    }

    /** The registered formats; the map itself, so callers see later registrations. */
    public static synchronized HashMap<Integer, String> getFormats() {
        return formats;
    }

    public static synchronized int getCount() {
        return formats.size();
    }

    /** An id no registered format has yet. */
    public static synchronized int getNextFormatId() {
        int next = FIRST_CUSTOM_ID;
        for (Integer id : formats.keySet()) {
            if (id >= next) {
                next = id + 1;
            }
        }
        return next;
    }
}
