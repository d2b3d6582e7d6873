package unnamed;

/**
 * Copies the bottom border of a reference style, line style and colour, onto the styles it is
 * applied to, through the setter pair the border editor uses for that side.
 */
public final class BottomEdgeStyle implements StyleUpdater {
    private final BorderEditor editor;
    private final CellStyle source;

    public BottomEdgeStyle(BorderEditor editor, CellStyle source, byte unused) {
        this.editor = editor;
        this.source = source;
    }

    @Override
    public final void apply(CellStyle style) {
        style.setBorderBottom(this.source.getBorderBottom());
        short[] c = this.source.getBottomBorderColor();
        if (c != null && c.length >= 4) {
            style.setBottomBorderColor(c[0], c[1], c[2], c[3]);
        }
    }
}
