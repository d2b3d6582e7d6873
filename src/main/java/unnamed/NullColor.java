package unnamed;

/**
 * A colour of an .xls workbook palette: red, green and blue components (0-255). The shared
 * instance {@link DefaultStyles#getNullColor()} stands for "no colour".
 */
public class NullColor implements ShortArrayProvider {

    private final short[] rgb;

    public NullColor(int red, int green, int blue) {
        this.rgb = new short[] {(short) red, (short) green, (short) blue};
    }

    /** The colour of a packed 0xRRGGBB value. */
    public static NullColor fromRgb(int rgb) {
        return new NullColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    /** Red, green and blue. */
    public short[] getRgb() {
        return rgb.clone();
    }

    /** The colour as 0xRRGGBB. */
    public int toRgb() {
        return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
    }

    @Override
    public boolean isReady() {
        return this != DefaultStyles.getNullColor();
    }

    @Override
    public short[] getValues() {
        return getRgb();
    }

    /** Alpha, red, green and blue; the colour is opaque. */
    @Override
    public short[] getDefaults() {
        return new short[] {255, rgb[0], rgb[1], rgb[2]};
    }
}
