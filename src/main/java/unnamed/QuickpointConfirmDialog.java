/*
 * DeleteSlideDialog subclass whose cancel handler restores the slide list of the Quickpoint
 * activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointConfirmDialog extends DeleteSlideDialog {
    private Quickpoint quickpoint;

    public QuickpointConfirmDialog(Quickpoint quickpoint, Context context, DialogInterface.OnClickListener listener, int index) {
        super(context, listener, index);
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onCancelled() {
        // Only tablets clear the list selection. On every device the list is re-enabled and the
        // pending slide index is reset to null.
        if(DeviceUtils.isTablet(this.quickpoint.getResources())) {
            Quickpoint.getSlideListView(this.quickpoint).clearSelection();
        }

        Quickpoint.getSlideListView(this.quickpoint).setListEnabled(true);
        Quickpoint.setPendingSlideIndex(this.quickpoint, ((Integer)null));
    }
}
