package unnamed;

/** One colour of a document palette, as red, green, blue and alpha components; equal when all four match. */
public final class PaletteColor {
    public final int red;
    public final int green;
    public final int blue;
    public final int alpha;

    public PaletteColor(int red, int green, int blue, byte alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaletteColor)) {
            return false;
        }
        PaletteColor other = (PaletteColor) obj;
        return red == other.red && green == other.green && blue == other.blue && alpha == other.alpha;
    }

    @Override
    public int hashCode() {
        return ((alpha * 31 + red) * 31 + green) * 31 + blue;
    }
}
