package unnamed;

/**
 * The colour palette of an .xls workbook: the eight fixed colours (indexes 0-7), the custom
 * colours (indexes 8-63, the BIFF8 defaults unless the workbook has a PALETTE record) and the
 * system colours, which have no colour of their own.
 */
public class ColorTable implements ColorPalette {

    /** First index of the custom colours. */
    public static final short FIRST_CUSTOM_INDEX = 8;

    /** The BIFF8 default palette, colour indexes 8 to 63. */
    private static final int[] DEFAULT_COLORS = {
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
            0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
            0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
            0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
            0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333};

    /** The fixed colours of indexes 0 to 7. */
    private static final int[] FIXED_COLORS = {
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF};

    /** The custom colours. */
    public final SheetIndexTable colors = new SheetIndexTable();

    public ColorTable() {
        colors.setColors(DEFAULT_COLORS);
    }

    /** The colour of a palette index, null for an index with no colour (system colours). */
    public final NullColor getColor(short index) {
        if (index >= 0 && index < FIRST_CUSTOM_INDEX) {
            return NullColor.fromRgb(FIXED_COLORS[index]);
        }
        int custom = index - FIRST_CUSTOM_INDEX;
        if (custom >= 0 && custom < colors.values.size()) {
            return colors.values.get(custom);
        }
        return null;
    }

    /** The palette index whose colour is nearest to the given 0xRRGGBB (alpha ignored). */
    public final short findNearest(int rgb) {
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = rgb & 0xFF;
        short best = FIRST_CUSTOM_INDEX;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < colors.values.size(); i++) {
            short[] c = colors.values.get(i).getRgb();
            int dr = c[0] - red;
            int dg = c[1] - green;
            int db = c[2] - blue;
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = (short) (i + FIRST_CUSTOM_INDEX);
                if (distance == 0) {
                    break;
                }
            }
        }
        return best;
    }

    /** The colour of the palette index, or the shared null colour for one without a colour. */
    @Override
    public ShortArrayProvider createProvider(short formatIndex) {
        NullColor color = getColor(formatIndex);
        return color != null ? color : DefaultStyles.getNullColor();
    }
}
