package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Class represent font loader.
 *
 */
public final class FontLoader {

    /**
     * Load default {@link FontTable} object from resources
     *
     * @return FontTable object or <code>null</code>
     */
    public static FontTable loadDefaultFontTable() {
        FontTable res = null;

        try {
            // Any exception while opening or parsing is logged, and null is returned.
            res = FontTable.parse(null, Quickword.getInstance().getResources().openRawResource(ResourceIds.getRawId("font_templates")));
        } catch (Exception e) {
            AppLog.logException("Can't load default font table from resource", e);
        }

        return res;
    }

    /**
     * Returns the preference value stored under the given font name.
     *
     * @param name font name
     * @return stored value or <code>null</code> if there is none
     */
    public static String resolveFontName(String name) {

        // Checking the key first tells a missing entry (null) from one stored as empty.
        if (PrefsHelper.containsKey(Quickword.getInstance(), name)) {
            return PrefsHelper.getString(Quickword.getInstance(), name, "");
        }
        return null;
    }
}
