package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Applies one visibility value, a View constant, to the overlay view, the sheets bar container and
 * the sheets bar.
 */
public final class VisibilityTask implements Runnable {
    private Quicksheet quicksheet;
    private int visibility;

    public VisibilityTask(Quicksheet quicksheet, int visibility) {
        this.quicksheet = quicksheet;
        this.visibility = visibility;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The overlay view and the bars container may be null and are then skipped; the sheets bar
        // is not null-checked.
        if (Quicksheet.getOverlayView(this.quicksheet) != null) {
            Quicksheet.getOverlayView(this.quicksheet).setVisibility(this.visibility);
        }
        if (Quicksheet.sheetsBarContainerOf(this.quicksheet) != null) {
            Quicksheet.sheetsBarContainerOf(this.quicksheet).setVisibility(this.visibility);
        }
        Quicksheet.sheetTabsOf(this.quicksheet).setTabBarVisibility(this.visibility);
    }
}
