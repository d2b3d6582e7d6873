package unnamed;

/**
 * The text state a form field or text box is drawn with: font program, size (in spec units of
 * 0.24 pt), colour, style switches, character spacing, horizontal scale, rise, render mode and
 * opacity; key identifies equal specs (see {@link #computeKey}).
 */
public final class FontSpec {
    public final int size;
    public final int color;
    public final boolean fill;
    public final boolean stroke;
    public final int renderMode;
    public final float charSpacing;
    public final int horizontalScale;
    public final int rise;
    public final int wordSpacing;
    public final int opacity;
    public final int flags;
    public final FontProgram program;
    public final int key;
    /** The height of a line of this spec in spec units. */
    public final int fontHeight;

    public FontSpec(int size, int color, boolean fill, boolean stroke, int renderMode, float charSpacing,
            int horizontalScale, int rise, int wordSpacing, int opacity, int flags, FontProgram program, int key) {
        this.size = size;
        this.color = color;
        this.fill = fill;
        this.stroke = stroke;
        this.renderMode = renderMode;
        this.charSpacing = charSpacing;
        this.horizontalScale = horizontalScale;
        this.rise = rise;
        this.wordSpacing = wordSpacing;
        this.opacity = opacity;
        this.flags = flags;
        this.program = program;
        this.key = key;
        this.fontHeight = size;
    }

    /** A key that is equal for specs with equal values (a hash of them). */
    public static int computeKey(int size, int color, boolean fill, boolean stroke, int renderMode, float charSpacing,
            int horizontalScale, int rise, int wordSpacing, int opacity, FontProgram program) {
        int h = size;
        h = h * 31 + color;
        h = h * 31 + (fill ? 1 : 0);
        h = h * 31 + (stroke ? 1 : 0);
        h = h * 31 + renderMode;
        h = h * 31 + Float.floatToIntBits(charSpacing);
        h = h * 31 + horizontalScale;
        h = h * 31 + rise;
        h = h * 31 + wordSpacing;
        h = h * 31 + opacity;
        h = h * 31 + (program != null && program.fontName != null ? program.fontName.hashCode() : 0);
        return h;
    }
}
