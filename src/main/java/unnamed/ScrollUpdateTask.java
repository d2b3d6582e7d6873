/*
 * Recomputes the scroll offset from the view's visible height, height and top offset, and applies
 * it only when it differs from the current offset.
 */
package unnamed;


public final class ScrollUpdateTask implements Runnable {
    private SoftInputResultReceiver callback;

    public ScrollUpdateTask(SoftInputResultReceiver callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        InplaceTextEditor editor = this.callback.a;
        int minOff = editor.owner.view.getVisibleHeight();
        int maxOff = editor.owner.view.getHeight() + editor.owner.view.getTopOffset();
        // Height 600, top offset 0 and visible height 400 give 199; equal values give 0.
        int off = maxOff == minOff ? 0 : (maxOff - 1) - minOff;
        if (this.callback.a.scrollOffset != off) {
            this.callback.a.scrollToOffset(off);
        }
    }
}
