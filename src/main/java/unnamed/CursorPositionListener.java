package unnamed;

import com.qo.android.quickword.PageControl;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class CursorPositionListener implements SelectionCallback {

    private TableSelectionManager editor;
    private PageControl pageControl;

    public CursorPositionListener(final TableSelectionManager editor, PageControl pageControl) {
        this.editor = editor;
        this.pageControl = pageControl;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The first ordered end decides the outcome: the table selection follows it when isNested()
        // holds, and is reset otherwise.
        TextPosition pos = pageControl.getTextSelectionHandler().getOrderedPositions()[0];
        if (pos.isNested()) {
            editor.selectAt(pos);
        } else {
            editor.reset();
        }
    }
}
