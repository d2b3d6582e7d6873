package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the asset font that stands in for a document font the device does not have: the sans,
 * serif or monospaced font that the app ships in its assets (copies of the DejaVu fonts) for the
 * common Office fonts.
 */
public final class FontNameResolver {

    private static final Map<String, String> SUBSTITUTES = new HashMap<String, String>();

    static {
        SUBSTITUTES.put("calibri", "fonts/DejaVuSans.ttf");
        SUBSTITUTES.put("cambria", "fonts/DejaVuSerif.ttf");
        SUBSTITUTES.put("arial", "fonts/DejaVuSans.ttf");
        SUBSTITUTES.put("helvetica", "fonts/DejaVuSans.ttf");
        SUBSTITUTES.put("times new roman", "fonts/DejaVuSerif.ttf");
        SUBSTITUTES.put("times", "fonts/DejaVuSerif.ttf");
        SUBSTITUTES.put("courier new", "fonts/DejaVuSansMono.ttf");
        SUBSTITUTES.put("courier", "fonts/DejaVuSansMono.ttf");
        SUBSTITUTES.put("arial narrow", "fonts/DejaVuSans.ttf");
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
