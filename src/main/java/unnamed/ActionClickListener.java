package unnamed;

import android.view.View;

/**
 * Click handler that delegates to the owning picker and keeps no state.
 */
final class ActionClickListener implements View.OnClickListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new action click listener.
     *
     * @param owner
     *            the owner
     */
    ActionClickListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.goBack();
    }
}
