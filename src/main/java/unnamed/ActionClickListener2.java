package unnamed;

import android.view.View;

/**
 * Instances of this class are used to respond to clicks on the web search button in the
 * copy&paste toolbar.
 */
final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Reference to the managing TextSelectionHandler instance
     */
    private TextSelectionHandler owner;

    ActionClickListener2(TextSelectionHandler editor) {
        owner = editor;
    }

    @Override
    public void onClick(View v) {
        owner.webSearch();
        // The toolbar is hidden only after the search has been started.
        owner.pageControl.hideContextToolbar();
    }

}
