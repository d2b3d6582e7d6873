package unnamed;

/**
 * Runs shortly after a selection handle is let go: shows the context toolbar again over the
 * selection unless a new drag has started or the selection is gone.
 */
final class DragEndRunnable implements Runnable {

    /** The selection whose handle was dragged. */
    private final TextSelectionHandler owner;

    DragEndRunnable(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isDragging() && owner.isActive()) {
            owner.pageControl.showContextToolbar();
        }
    }
}
