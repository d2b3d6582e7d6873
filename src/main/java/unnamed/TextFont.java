package unnamed;

/**
 * The font a form field's text is laid out and written in: a font program at a size and colour,
 * with the metrics (FontSpec) of that size.
 */
public class TextFont {
    /** The size in points. */
    public final float fontSize;
    public final FontSpec metrics;
    public final FontRegistry registry;

    /** A font known by name only (a standard font, measured with the matching system typeface). */
    public TextFont(String name, float size, int color, FontRegistry registry) {
        this(prepared(FontProgram.create(null, "/" + name, null, null)), size, color, registry);
    }

    public TextFont(FontProgram program, float size, int color, FontRegistry registry) {
        this.fontSize = size;
        this.registry = registry;
        int specSize = (int) (4.1666665f * size + 0.5f);
        int key = FontSpec.computeKey(specSize, color & 0xFFFFFF, true, false, 0, 0.0f, 100, 0, 0, 100, program);
        this.metrics = new FontSpec(specSize, color & 0xFFFFFF, true, false, 0, 0.0f, 100, 0, 0, 100, 0, program, key);
    }

    private static FontProgram prepared(FontProgram program) {
        prepare(program);
        return program;
    }

    /** Readies a font program for layout: the height of its bounding box is computed. */
    public static void prepare(FontProgram program) {
        float[] box = program.getBBox();
        program.bboxHeight = box[3] - box[1];
        if (program.bboxHeight <= 0) {
            float[] m = program.getMatrix();
            program.bboxHeight = m[3] > 0 ? 1.0f / m[3] : 1.0f;
        }
        program.setStatus(3);
    }

    public String getName() {
        return metrics.program.fontName;
    }

    /** The ascent at this size, in spec units. */
    public int getAscent() {
        float ascent = metrics.program.getAscent();
        if (ascent == 0) {
            ascent = metrics.program.getBBox()[3];
        }
        if (ascent == 0) {
            ascent = 800;
        }
        return (int) (ascent * metrics.fontHeight / 1000f);
    }

    /** The width used for a glyph of unknown width: the average of the widths given, else 0.6 em. */
    public float defaultWidth(float[] widths) {
        float total = 0;
        int count = 0;
        if (widths != null) {
            for (float w : widths) {
                if (w > 0) {
                    total += w;
                    count++;
                }
            }
        }
        return count > 0 ? total / count : metrics.fontHeight * 0.6f;
    }

    /** The font's codes for a text (characters above Latin-1 through the font's encoding). */
    public char[] toCharCodes(String text) {
        char[] codes = text.toCharArray();
        GlyphMap map = metrics.program.getGlyphMap();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] > 0xFF) {
                codes[i] = (char) map.lookup(codes[i]);
            }
        }
        return codes;
    }
}
