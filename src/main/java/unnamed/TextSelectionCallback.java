package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class TextSelectionCallback implements CursorListener {

    private TableSelectionManager editor;

    public TextSelectionCallback(final TableSelectionManager editor) {
        this.editor = editor;
    }

    @Override
    public final void onFinish() {
        // Handles are cleared only while the editor is active.
        if (editor.active) {
            editor.handles.clear();
        }
    }

    @Override
    public final void onCursorMoved(final TextPosition pos) {
        // The table selection follows the cursor when isNested() holds; otherwise it is reset.
        if (pos.isNested()) {
            editor.selectAt(pos);
        } else {
            editor.reset();
        }
    }
}
