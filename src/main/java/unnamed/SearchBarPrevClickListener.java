/*
 * Previous-match button handler: hides the keyboard from the search field, then calls
 * searchPrevious, which steps the results back one match, scrolls to it and redraws.
 */
package unnamed;

import android.view.View;

final class SearchBarPrevClickListener
            implements View.OnClickListener {
        private InputMethodHelper   keyboardHelper;
        private SearchReplaceBar    bar;

        SearchBarPrevClickListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
            this.bar = bar;
            this.keyboardHelper = keyboardHelper2;
        }
        @Override
        public void onClick(View v) {
            keyboardHelper.hideKeyboard(bar.searchField);
            bar.searchPrevious();
        }
    }
