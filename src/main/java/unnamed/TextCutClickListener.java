package unnamed;

import android.view.View;

/**
 * Instances of this class will be used as OnClickListener instances for the cut
 * button in the copy&paste toolbar.
 */
final class TextCutClickListener implements View.OnClickListener {

    /**
     * Reference to the instance of the managing TextSelectionHandler.
     */
    private TextSelectionHandler owner;

    /**
     * Stores the managing {@link TextSelectionHandler}
     *
     * @param owner the TextSelectionHandler of this {@link TextCutClickListener}
     */
    TextCutClickListener(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Unlike the copy listener, this listener does not hide the context toolbar itself.
        owner.cut();
    }

}
