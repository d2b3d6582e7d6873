package unnamed;

/**
 * Area fill of a chart part read from a binary workbook: whether it is filled, its foreground
 * colour and its background colour, each as red, green and blue.
 */
public final class BorderData implements Borders {
    public boolean enabled;
    public int[] foreground = new int[3];
    public int[] background = new int[3];

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int[] getValues() {
        return foreground;
    }

    @Override
    public int[] getOffsets() {
        return background;
    }
}
