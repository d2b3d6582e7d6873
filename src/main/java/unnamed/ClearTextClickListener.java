package unnamed;

import android.view.View;

/**
 * Clears only the picker's search field; nothing else is reset here.
 */
final class ClearTextClickListener implements View.OnClickListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new clear text click listener.
     *
     * @param owner
     *            the owner
     */
    ClearTextClickListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.searchEdit.setText("");
    }
}
