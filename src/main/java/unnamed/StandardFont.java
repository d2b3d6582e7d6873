package unnamed;

/**
 * A form field font that is one of the 14 standard PDF fonts.
 */
public final class StandardFont extends TextFont {
    public static final String[] NAMES = {
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
        "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Symbol", "ZapfDingbats"
    };

    public StandardFont(String name, float size, int color, FontRegistry registry) {
        super(name, size, color, registry);
    }

    public StandardFont(FontProgram program, float size, int color, FontRegistry registry) {
        super(program, size, color, registry);
    }

    /** The index of a standard font name in {@link #NAMES}, -1 for another name. */
    public static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
