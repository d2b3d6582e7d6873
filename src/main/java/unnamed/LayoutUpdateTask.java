/*
 * Refreshes toolbar state. On tablets it turns the font face and size control off while a
 * slideshow is starting and resets it otherwise; then, on any device, it updates the insert menu
 * and the action bar.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class LayoutUpdateTask implements Runnable {

    private Quickpoint quickpoint;

    private LayoutUpdateTask(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public LayoutUpdateTask(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void run() {
        if (DeviceUtils.isTablet(quickpoint.getResources()) == true) {
            if (Quickpoint.isSlideshowStarting(quickpoint) == true) {
                Quickpoint.getFontFaceSizes(quickpoint).setActive(false);
                Quickpoint.getFontFaceSizes(quickpoint).setEnabled(false);
            } else {
                Quickpoint.getFontFaceSizes(quickpoint).reset();
            }
        }
        quickpoint.updateInsertMenu();
        quickpoint.updateActionBarState();
    }

}
