/*
 * Handles a click on one ToolboxPopup item: closes the popup window first, then reports the item's
 * id to the popup's item click listener, if one is set.
 */
package unnamed;

import android.view.View;

final class ToolboxPopupClickListener implements View.OnClickListener {
    private ToolboxPopup popup;
    private int itemId;

    ToolboxPopupClickListener(ToolboxPopup value, int id) {
        this.popup = value;
        this.itemId = id;
    }

    @Override
    public final void onClick(View view) {
        popup.popup.dismiss();
        if (popup.itemClickListener != null) {
            popup.itemClickListener.onItemClick(itemId);
        }
    }
}
