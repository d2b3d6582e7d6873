package unnamed;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * A run of text of one font and colour in an annotation or form field appearance: its glyphs
 * (the characters and their encoded codes) and the position of each glyph (x, y pairs), drawn
 * within its bounds and clip.
 */
public class TextRun extends AnnotDrawElement {
    public XYRect bounds;
    public FontSpec fontSpec;
    public FontSpec font;
    public int color = 0xFF000000;
    public XYRect clip;
    /** The number of glyphs. */
    public int count;
    /** x, y of each glyph. */
    public int[] positions = new int[16];
    /** Text offsets of the run in its source text. */
    public int start;
    public int end;
    private char[] chars = new char[8];
    private char[] codes = new char[8];

    public TextRun(XYRect bounds, FontSpec fontSpec) {
        this.bounds = bounds;
        this.fontSpec = fontSpec;
        this.font = fontSpec;
    }

    /** Adds a glyph: its character, its code in the font's encoding and its position. */
    public void addGlyph(char c, char code, int x, int y) {
        if (count == chars.length) {
            chars = java.util.Arrays.copyOf(chars, count * 2);
            codes = java.util.Arrays.copyOf(codes, count * 2);
        }
        if (count * 2 + 1 >= positions.length) {
            positions = java.util.Arrays.copyOf(positions, positions.length * 2);
        }
        chars[count] = c;
        codes[count] = code;
        positions[count * 2] = x;
        positions[count * 2 + 1] = y;
        count++;
    }

    /** Same as {@link #addGlyph(char, char, int, int)}. */
    public void addChar(char c, char code, int x, int y) {
        addGlyph(c, code, x, y);
    }

    public char[] getChars() {
        return java.util.Arrays.copyOf(chars, count);
    }

    public char[] getText() {
        return getChars();
    }

    public char[] getCodes() {
        return java.util.Arrays.copyOf(codes, count);
    }

    public int[] getPositions() {
        return java.util.Arrays.copyOf(positions, count * 2);
    }

    /** Moves the run's bounds to start at (x, y). */
    public void setOrigin(int x, int y) {
        bounds.width = Math.max(0, bounds.width + bounds.x - x);
        bounds.x = x;
        bounds.y = y - bounds.height;
    }

    /** Sets the right and bottom edges of the run's bounds. */
    public void setEnd(int right, int bottom) {
        bounds.width = Math.max(0, right - bounds.x);
        bounds.height = Math.max(0, bottom - bounds.y);
    }

    @Override
    public void draw(PageDrawer drawer) {
        if (count == 0 || drawer.canvas == null) {
            return;
        }
        int save = drawer.canvas.save();
        if (clip != null) {
            drawer.clipRect(clip);
        }
        this.nativeColor = color;
        int argb = drawColor();
        float size = fontSpec != null && fontSpec.fontHeight > 0 ? fontSpec.fontHeight : Math.max(1, bounds.height);
        for (int i = 0; i < count; i++) {
            drawer.drawText(String.valueOf(chars[i]), positions[i * 2], positions[i * 2 + 1], size, argb, null);
        }
        drawer.canvas.restoreToCount(save);
    }
}
