package unnamed;

import java.util.ArrayList;

/**
 * The custom colours of an .xls palette (PALETTE record), in index order starting at colour
 * index 8.
 */
public class SheetIndexTable {

    /** The colours, the first one being colour index 8. */
    public final ArrayList<NullColor> values = new ArrayList<NullColor>();

    /** Replaces the colours with the packed 0xRRGGBB values given. */
    public final void setColors(int[] rgbValues) {
        values.clear();
        for (int rgb : rgbValues) {
            values.add(NullColor.fromRgb(rgb));
        }
    }
}
