package unnamed;

import android.view.View;

/**
 * Instances of this class will be used as listener for the copy button in the
 * copy&paste toolbar.
 */
final class TextCopyClickListener implements View.OnClickListener {

    /**
     * Contains a reference to the managing TextSelectionHandler.
     */
    private TextSelectionHandler owner;

    /**
     * Passes in a TextSelectionHandler to this new instance of
     * {@link TextCopyClickListener}
     *
     * @param editor the TextSelectionHandler of this {@link TextCopyClickListener}
     */
    TextCopyClickListener(TextSelectionHandler editor) {
        owner = editor;
    }

    @Override
    public void onClick(View v) {
        owner.copy();
        // The context toolbar is hidden only after the copy has run.
        owner.pageControl.hideContextToolbar();
    }

}
