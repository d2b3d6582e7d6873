package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the asset font that stands in for a document font the device does not have: the
 * metric-compatible free fonts for the common Office fonts.
 */
public final class FontNameResolver {

    private static final Map<String, String> SUBSTITUTES = new HashMap<String, String>();

    static {
        SUBSTITUTES.put("calibri", "fonts/Carlito-Regular.ttf");
        SUBSTITUTES.put("cambria", "fonts/Caladea-Regular.ttf");
        SUBSTITUTES.put("arial", "fonts/LiberationSans-Regular.ttf");
        SUBSTITUTES.put("helvetica", "fonts/LiberationSans-Regular.ttf");
        SUBSTITUTES.put("times new roman", "fonts/LiberationSerif-Regular.ttf");
        SUBSTITUTES.put("times", "fonts/LiberationSerif-Regular.ttf");
        SUBSTITUTES.put("courier new", "fonts/LiberationMono-Regular.ttf");
        SUBSTITUTES.put("courier", "fonts/LiberationMono-Regular.ttf");
        SUBSTITUTES.put("arial narrow", "fonts/LiberationSansNarrow-Regular.ttf");
    }

    private FontNameResolver() {
    }

    /** The asset file of the substitute font for the named font, or null when there is none. */
    public static String resolve(String fontName) {
        if (fontName == null) {
            return null;
        }
        return SUBSTITUTES.get(fontName.trim().toLowerCase(Locale.US));
    }
}
