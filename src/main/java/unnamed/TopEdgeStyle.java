package unnamed;

/**
 * Copies the top border of a reference style, line style and colour, onto the styles it is
 * applied to, through the setter pair the border editor uses for that side.
 */
public final class TopEdgeStyle implements StyleUpdater {
    private final BorderEditor editor;
    private final CellStyle source;

    public TopEdgeStyle(BorderEditor editor, CellStyle source, byte unused) {
        this.editor = editor;
        this.source = source;
    }

    @Override
    public final void apply(CellStyle style) {
        style.setBorderTop(this.source.getBorderTop());
        short[] c = this.source.getTopBorderColor();
        if (c != null && c.length >= 4) {
            style.setTopBorderColor(c[0], c[1], c[2], c[3]);
        }
    }
}
