package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XPOIHyperLink;

/**
 * The hyperlinks of the open workbook, shared by the cells, sheets and actions that add, move
 * or remove them. It is emptied when a workbook is loaded.
 */
public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();

    public final List<NamedEntry> hyperlinks = new ArrayList<NamedEntry>();

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public void addHyperlink(NamedEntry hyperlink) {
        synchronized (this.hyperlinks) {
            this.hyperlinks.add(hyperlink);
        }
    }

    public static void removeHyperlink(NamedEntry hyperlink) {
        synchronized (instance.hyperlinks) {
            instance.hyperlinks.remove(hyperlink);
        }
    }

    /** The hyperlink with the given relationship id on the sheet with the given relationship id. */
    public NamedEntry findHyperlink(String relId, String sheetRelId) {
        synchronized (this.hyperlinks) {
            for (NamedEntry entry : this.hyperlinks) {
                if (entry instanceof XPOIHyperLink) {
                    XPOIHyperLink link = (XPOIHyperLink) entry;
                    if (equal(link.getRelId(), relId) && equal(link.getSheetRelId(), sheetRelId)) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
