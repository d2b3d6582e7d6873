/*
 * Listener that calls Quickpoint.onSystemUiShown when the reported system UI visibility flags are
 * exactly 0, and ignores every other value.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    private Quickpoint quickpoint;

    public QuickpointSystemUiListener(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if(visibility == 0) {
            Quickpoint.onSystemUiShown(this.quickpoint);
        }
    }
}
