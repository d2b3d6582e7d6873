package unnamed;

/**
 * Reads the colours WordprocessingML writes as six hex digits (RRGGBB), such as font, shading and
 * highlight colours, and the highlight colour names.
 */
public final class ColorUtils {
    private static final String[] HIGHLIGHT_NAMES = { "black", "blue", "cyan", "green", "magenta", "red", "yellow",
            "white", "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow", "darkGray", "lightGray" };
    private static final int[] HIGHLIGHT_COLORS = { 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000,
            0xFFFF00, 0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0 };

    private ColorUtils() {
    }

    /**
     * The opaque ARGB colour of the given hex (RRGGBB, optionally with a leading '#') or highlight
     * name; black for "auto", null or text that is neither.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return 0xFF000000;
        }
        String value = color.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }
        for (int i = 0; i < HIGHLIGHT_NAMES.length; i++) {
            if (HIGHLIGHT_NAMES[i].equalsIgnoreCase(value)) {
                return 0xFF000000 | HIGHLIGHT_COLORS[i];
            }
        }
        if (value.length() == 6) {
            try {
                return 0xFF000000 | Integer.parseInt(value, 16);
            } catch (NumberFormatException e) {
                return 0xFF000000;
            }
        }
        return 0xFF000000;
    }
}
