/*
 * Shows the toolbar of the Quickpoint it was built with each time the view it listens to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class ShowToolbarClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private ShowToolbarClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    /**
     * The byte argument is not used; only the Quickpoint is kept.
     */
    public ShowToolbarClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.getToolbar(quickpoint).show();
    }

}
