/*
 * Runnable that collapses the Quickpoint edit toolbar by setting its expanded state to false when
 * run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class EditToolbarCollapser implements Runnable {
    private Quickpoint quickpoint;

    public EditToolbarCollapser(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getEditToolbar(this.quickpoint).setToolbarExpanded(false);
    }
}
