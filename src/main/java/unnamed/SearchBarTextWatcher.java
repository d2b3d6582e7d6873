/*
 * Any edit of the search text hides Prev and Next and shows Search. Since searchNext steps through
 * results only while Prev is visible, the next search then starts over with the new text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchBarTextWatcher implements TextWatcher {
        private SearchReplaceBar bar;
        SearchBarTextWatcher(SearchReplaceBar bar) {
            this.bar = bar;
        }
        @Override
        public void afterTextChanged(Editable s) {
            
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            bar.prevButton.setVisibility(View.GONE);
            bar.nextButton.setVisibility(View.GONE);
            bar.searchButton.setVisibility(View.VISIBLE);
        }
    }
