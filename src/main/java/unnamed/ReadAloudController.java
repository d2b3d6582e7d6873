package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class ReadAloudController {
    private PageControl pageControl;

    public ReadAloudController(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    public final void restart() {
        // A new undo step opens at the cursor before the typing counters are reset, so the next
        // typed text starts a step of its own.
        Quickword.getUndoRedoManager().openTransaction(pageControl.getCursorController().getCursorPosition());
        pageControl.getCursorController().composingState.reset();
    }

    public final boolean isReadingAvailable() {
        boolean isPaused = false;
        if (this.pageControl.isReadOnly()) {
            DocumentFormatUtils.isAlignmentEnabled();
        }
        // True only when the format is supported, the keyboard is enabled and a non-null queue
        // holds items.
        if (DocumentFormatUtils.isSupported() && Quickword.getInstance().isKeyboardEnabled()) {
            ReadAloudQueue queue = Quickword.getReadAloudQueue();
            if (queue != null && !queue.isEmpty()) {
                isPaused = true;
            }
        }
        return isPaused;
    }
}
