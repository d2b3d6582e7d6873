package unnamed;

import java.util.ArrayList;

/**
 * The font holders made so far, shared by all text boxes, so that one font is written once.
 */
public final class FontHolderCache {
    public final ArrayList<FontHolder> holders = new ArrayList<FontHolder>();

    /** Keeps a holder (once). */
    public synchronized void add(FontHolder holder) {
        if (holder != null && !holders.contains(holder)) {
            holders.add(holder);
        }
    }

    /** The holder of a font spec (the same spec, or one with the same key), or null. */
    public synchronized FontHolder find(FontSpec spec) {
        for (FontHolder h : holders) {
            FontSpec own = h.getFontInfo();
            if (own == spec || (own != null && spec != null && own.key == spec.key)) {
                return h;
            }
        }
        return null;
    }
}
