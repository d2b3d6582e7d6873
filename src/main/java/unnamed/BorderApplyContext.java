package unnamed;

import java.util.Set;

/** The arguments of one BorderEditor.applyBorders call: the editor, the borders, the range and the sheet. */
final class BorderApplyContext {

    final BorderEditor editor;
    final Set<BorderInfo> borders;
    final CellRange3 range;
    final int sheetIndex;

    BorderApplyContext(BorderEditor editor, Set<BorderInfo> borders, CellRange3 range, int sheetIndex) {
        this.editor = editor;
        this.borders = borders;
        this.range = range;
        this.sheetIndex = sheetIndex;
    }
}
