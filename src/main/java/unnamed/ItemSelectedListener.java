/*
 * Keeps the function picker's adapter selection in step with selection changes in the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new item selected listener.
     *
     * @param owner
     *            the owner
     */
    ItemSelectedListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignored while the adapter is null. The adapter's position is always updated, but
        // selectItem runs only in mode 1.
        if (owner.adapter != null) {
            owner.adapter.setSelectedPosition(position);
            if (owner.mode == 1) {
                owner.selectItem(position);
            }
        }
    }

    /**
     * Losing the selection leaves the adapter position and the picker state unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
