package unnamed;

/**
 * Line format of a chart part read from a binary workbook: colour, line pattern (0 solid, 1 dash,
 * 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 none, ...), weight, and whether the line is drawn.
 */
public final class ChartFormat implements CellFormat {
    public int red;
    public int green;
    public int blue;
    public short pattern;
    public short weight;
    public boolean visible;

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * The line colour as red, green and blue.
     */
    @Override
    public int[] getBorderStyles() {
        return new int[] {red, green, blue};
    }

    /**
     * The line pattern.
     */
    @Override
    public short getFontIndex() {
        return pattern;
    }

    /**
     * The line weight.
     */
    @Override
    public short getAlignment() {
        return weight;
    }
}
