/*
 * Next-match button handler: hides the keyboard from the search field, then calls searchNext,
 * which steps to the next match or starts a new search.
 */
package unnamed;

import android.view.View;

final class SearchBarNextClickListener implements View.OnClickListener {
    private InputMethodHelper keyboardHelper;
    private SearchReplaceBar  bar;
    
    SearchBarNextClickListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
        this.bar = bar;
        this.keyboardHelper = keyboardHelper2;
    }
    
    @Override
    public void onClick(View v) {
        keyboardHelper.hideKeyboard(bar.searchField);
        bar.searchNext();
    }
}
