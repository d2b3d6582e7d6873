/*
 * Reports a tap on an item without a sub menu to the toolbox's item listener. It dismisses the
 * toolbox first, except for undo and redo taps on tablets, which leave it open.
 */
package unnamed;

import android.view.View;

final class HorizontalToolboxClickListener implements View.OnClickListener {
    private HorizontalToolbox popup;
    private int itemId;

    HorizontalToolboxClickListener(HorizontalToolbox value, int id) {
        this.popup = value;
        this.itemId = id;
    }

    @Override
    public final void onClick(View view) {
        if (DeviceUtils.isTablet()) {
            boolean isUndoOrRedo = itemId == ResourceLookup.getMenuId("menu_quickpoint_undo")
                    || itemId == ResourceLookup.getMenuId("menu_quickpoint_redo");
            if (!isUndoOrRedo) {
                popup.dismiss();
            }
        } else {
            popup.dismiss();
        }
        // The listener is always notified, and only after any dismissal.
        popup.listener.onItemClick(itemId);
    }
}
