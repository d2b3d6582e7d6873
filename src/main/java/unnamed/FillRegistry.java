package unnamed;

import org.apache.poi.xssf.usermodel.XPOIFill;

import java.util.ArrayList;
import java.util.List;

/** The fills of the open workbook's style sheet, in style sheet order (a cell format names a fill by its position). */
public final class FillRegistry {
    private static List<XPOIFill> fills;

    private FillRegistry() {
    }

    public static synchronized void add(XPOIFill fill) {
        load();
        fills.add(fill);
    }

    /** Makes the list ready for writing. */
    public static synchronized void load() {
        if (fills == null) {
            fills = new ArrayList<XPOIFill>();
        }
    }

    /** Forgets the fills of an earlier workbook. */
    public static synchronized void clear() {
        if (fills != null) {
            fills.clear();
        }
    }

    public static synchronized List<XPOIFill> getFills() {
        return fills;
    }
}
