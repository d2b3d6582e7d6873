package unnamed;

/**
 * Copies the right border of a reference style, line style and colour, onto the styles it is
 * applied to, through the setter pair the border editor uses for that side.
 */
public final class RightEdgeStyle implements StyleUpdater {
    private final BorderEditor editor;
    private final CellStyle source;

    public RightEdgeStyle(BorderEditor editor, CellStyle source, byte unused) {
        this.editor = editor;
        this.source = source;
    }

    @Override
    public final void apply(CellStyle style) {
        style.setBorderRight(this.source.getBorderRight());
        short[] c = this.source.getRightBorderColor();
        if (c != null && c.length >= 4) {
            style.setRightBorderColor(c[0], c[1], c[2], c[3]);
        }
    }
}
