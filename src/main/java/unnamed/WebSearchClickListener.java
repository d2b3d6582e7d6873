package unnamed;

import android.view.View;

/**
 * Click listener of the context toolbar's web search button: searches the web for the selected text.
 */
final class WebSearchClickListener implements View.OnClickListener {

    /** The selection whose text is searched for. */
    private final TextSelectionHandler owner;

    WebSearchClickListener(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.webSearch();
    }
}
