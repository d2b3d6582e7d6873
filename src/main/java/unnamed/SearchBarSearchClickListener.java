/*
 * Search button handler: hides the keyboard from the search field and calls searchNext, which
 * starts a new search while Prev is hidden.
 */
package unnamed;

import android.view.View;

final class SearchBarSearchClickListener implements View.OnClickListener {
    private InputMethodHelper keyboardHelper;
    private SearchReplaceBar  bar;
    
    SearchBarSearchClickListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
        this.bar = bar;
        this.keyboardHelper = keyboardHelper2;
    }
    
    @Override
    public void onClick(View v) {
        keyboardHelper.hideKeyboard(bar.searchField);
        bar.searchNext();
    }
}
