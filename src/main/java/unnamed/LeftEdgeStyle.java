package unnamed;

/**
 * Copies the left border of a reference style, line style and colour, onto the styles it is
 * applied to, through the setter pair the border editor uses for that side.
 */
public final class LeftEdgeStyle implements StyleUpdater {
    private final BorderEditor editor;
    private final CellStyle source;

    public LeftEdgeStyle(BorderEditor editor, CellStyle source, byte unused) {
        this.editor = editor;
        this.source = source;
    }

    @Override
    public final void apply(CellStyle style) {
        style.setBorderLeft(this.source.getBorderLeft());
        short[] c = this.source.getLeftBorderColor();
        if (c != null && c.length >= 4) {
            style.setLeftBorderColor(c[0], c[1], c[2], c[3]);
        }
    }
}
