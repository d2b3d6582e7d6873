package unnamed;

/**
 * Removes all four borders from the styles it is applied to, as the reference style (whose
 * borders the editor has cleared) has none.
 */
public final class NoBorderStyle implements StyleUpdater {
    private final BorderEditor editor;
    private final CellStyle source;

    public NoBorderStyle(BorderEditor editor, CellStyle source, byte unused) {
        this.editor = editor;
        this.source = source;
    }

    @Override
    public final void apply(CellStyle style) {
        style.setBorderLeft(this.source.getBorderLeft());
        style.setLeftBorderColor(0, 0, 0, 0);
        style.setBorderRight(this.source.getBorderRight());
        style.setRightBorderColor(0, 0, 0, 0);
        style.setBorderBottom(this.source.getBorderBottom());
        style.setBottomBorderColor(0, 0, 0, 0);
        style.setBorderTop(this.source.getBorderTop());
        style.setTopBorderColor(0, 0, 0, 0);
    }
}
