/*
 * Handles taps on items that own a sub menu. An open sub toolbar is dismissed first; a tap on the
 * same item that anchored it stops there, so repeated taps toggle the sub toolbar.
 */
package unnamed;

import android.view.View;

final class ItemSelectListener implements View.OnClickListener {
    private HorizontalToolbox popup;
    private int itemId;

    ItemSelectListener(HorizontalToolbox value, int id) {
        this.popup = value;
        this.itemId = id;
    }

    @Override
    public final void onClick(View view) {
        if (popup.isSubToolbarShowing()) {
            popup.subToolbar.dismiss();
            if (popup.subToolbar == null || popup.subToolbar.anchor.getId() == view.getId()) {
                return;
            }
        }

        popup.showSubToolbar(itemId, view);
    }
}
