/*
 * Immutable holder for a drop target: the activity, the grid, the drop view and that view's icon
 * and title. The constructor takes the title before the icon and the view last, which is not the
 * order of the fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormelio.mx.mbrowser.GridControlExtDnD;
import com.lormelio.mx.mbrowser.MbHomeActivity;

public final class GridDropHolder {
    public final MbHomeActivity activity;
    public final GridControlExtDnD grid;
    public final View dropView;
    public final ImageView iconView;
    public final TextView titleView;

    public GridDropHolder(MbHomeActivity activity, GridControlExtDnD grid, TextView titleView, ImageView iconView, View view) {
        this.activity = activity;
        this.grid = grid;
        this.titleView = titleView;
        this.iconView = iconView;
        this.dropView = view;
    }
}
