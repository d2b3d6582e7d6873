/*
 * Handles the end of the function picker's list filter: it refreshes the adapter, then either
 * selects the first match or clears the description.
 */
package unnamed;

import android.widget.Filter;

final class FilterCompleteListener implements Filter.FilterListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new filter complete listener.
     *
     * @param owner
     *            the owner
     */
    FilterCompleteListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterComplete(int count) {
        owner.adapter.notifyDataSetChanged();
        // Auto-selection happens only in mode 1 with at least one match. Otherwise, including zero
        // matches, the description is reset and OK is disabled.
        if ((count > 0) && (owner.mode == 1)) {
            owner.adapter.setSelectedPosition(0);
            owner.selectItem(0);
            owner.okButton.setEnabled(true);
        } else {
            owner.resetDescription();
            owner.okButton.setEnabled(false);
        }
    }
}
