/*
 * Reads two ints from a cell. value is the border index of the cell's own style, or of its default
 * style when it has none, else 0. kind is the evaluation context's type code, or 3 (read as EMPTY
 * by AutofillCellInfo) when there is no context.
 */
package unnamed;

public final class CellInfoReader {
    public int value;
    public int kind;

    CellInfoReader() {
    }

    public CellInfoReader(byte ignored) {
        this();
    }

    public final void read(CellData cellData) {
        this.value = 0;
        this.kind = 3;
        CellStyle style = cellData.getStyle();
        if (style != null) {
            this.value = style.getBorderIndex();
        } else {
            style = cellData.getDefaultStyle();
            if (style != null) {
                this.value = style.getBorderIndex();
            }
        }
        if (cellData.getEvaluationContext() != null) {
            this.kind = cellData.getEvaluationContext().getLastRowIndex();
        }
    }
}
