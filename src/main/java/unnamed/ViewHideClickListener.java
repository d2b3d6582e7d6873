/*
 * Click listener that hides a view of the Quickpoint screen through the static
 * Quickpoint.hideView, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class ViewHideClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private ViewHideClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public ViewHideClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.hideView(quickpoint);
    }

}
