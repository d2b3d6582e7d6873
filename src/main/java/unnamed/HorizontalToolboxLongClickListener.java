package unnamed;

import android.view.View;

/**
 * A listener for first level toolbox.
 */
final class HorizontalToolboxLongClickListener implements View.OnLongClickListener {
    private HorizontalToolbox popup;
    private int itemId;

    /**
     * Constructs a toolbox popup listener.
     *
     * @param value an {@link HorizontalToolbox} instance
     */
    HorizontalToolboxLongClickListener(HorizontalToolbox value, int id) {
        this.popup = value;
        this.itemId = id;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows it.
        popup.showItemTooltip(itemId);
        return true;
    }
}
