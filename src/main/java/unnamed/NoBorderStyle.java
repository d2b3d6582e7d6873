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
        style.setVerticalAlignment(this.source.getVerticalAlignment());
        style.setBorderRange(0, 0, 0, 0);
        style.setRotation(this.source.getRotation());
        style.setBorderStyle(0, 0, 0, 0);
        style.setDataFormatIndex(this.source.getDataFormatIndex());
        style.setBottomBorder(0, 0, 0, 0);
        style.setIndent(this.source.getIndent());
        style.setTopBorder(0, 0, 0, 0);
    }
}
