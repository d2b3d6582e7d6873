package unnamed;

import android.view.View;

/**
 * Click handler that delegates to the owning picker and keeps no state.
 */
final class SearchClickListener implements View.OnClickListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new search click listener.
     *
     * @param owner
     *            the owner
     */
    SearchClickListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.insertSelectedFunction();
    }
}
