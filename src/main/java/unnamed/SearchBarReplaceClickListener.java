/*
 * Replace button handler: replaces the current match once with a ReplaceOneTask, but only after
 * that search text has been searched.
 */
package unnamed;

import android.view.View;

final class SearchBarReplaceClickListener implements View.OnClickListener {
    private InputMethodHelper keyboardHelper;
    private SearchReplaceBar  bar;
    
    SearchBarReplaceClickListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
        this.bar = bar;
        this.keyboardHelper = keyboardHelper2;
    }
    
    @Override
    public void onClick(View v) {
        keyboardHelper.hideKeyboard(bar.replaceField);

        String text, replaceValue;
        
        text = bar.searchField.getText().toString();
        replaceValue = bar.replaceField.getText().toString();
        
        if ((text == null) || (text.length() == 0) || (replaceValue == null)) {
            return;
        }
        
        // A search text differing from the last one searched is searched first, so a first press
        // finds a match and a second press replaces it.
        if (!text.equals(bar.lastSearchText)) {
            bar.searchNext();
        } else {
            if (!bar.searchController.replacing) {
                new ReplaceOneTask(bar.searchController, "replace once", text, replaceValue).execute();
            }
            AppLog.logVerbose("TESTPOINT: Replace once occured");
        }
    }
}
