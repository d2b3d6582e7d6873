package unnamed;

import java.util.HashSet;

/** Builds the colour picker palette from the colours of an .xls workbook's palette. */
public final class PaletteBuilder {

    /** Custom colours a BIFF8 palette holds (indexes 8 to 63). */
    public final int maxColors = 56;

    /** The workbook the palette comes from, or null for a document without one. */
    public final XlsStyleSource styleSource;

    public PaletteBuilder(XlsStyleSource styleSource) {
        this.styleSource = styleSource;
    }

    /** Whether the set already holds a colour equal to the given one. */
    public static boolean contains(HashSet<PaletteColor> set, PaletteColor color) {
        for (PaletteColor entry : set) {
            if (entry.equals(color)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The base colours followed by the extra colours not among them; 0 entries of extra are
     * unfilled slots and are left out.
     */
    public static int[] merge(int[] base, int[] extra) {
        int[] merged = new int[base.length + extra.length];
        System.arraycopy(base, 0, merged, 0, base.length);
        int count = base.length;
        for (int color : extra) {
            if (color == 0 || indexOf(merged, count, color) >= 0) {
                continue;
            }
            merged[count++] = color;
        }
        int[] result = new int[count];
        System.arraycopy(merged, 0, result, 0, count);
        return result;
    }

    private static int indexOf(int[] colors, int count, int color) {
        for (int i = 0; i < count; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        return -1;
    }
}
