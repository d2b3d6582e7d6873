/*
 * Switches the grid between modes 0 and 1, but only while the grid reports that it overflows.
 * Otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.mbrowser.GridControlExtDnD;
import com.lormelio.mx.mbrowser.MbHomeActivity;

public final class ViewModeToggleListener implements View.OnClickListener {
    private MbHomeActivity activity;
    private GridControlExtDnD grid;

    public ViewModeToggleListener(MbHomeActivity activity, GridControlExtDnD grid) {
        this.activity = activity;
        this.grid = grid;
    }

    @Override
    public final void onClick(View v) {
        if (this.grid.isOverflowing()) {
            this.grid.setMode(this.grid.getAppliedMode() == 0 ? 1 : 0);
        }
    }
}
