/*
 * Handles editor actions from the search field. The Search action, or an Enter key press, runs the
 * next search; when the replace panel's content is visible, Enter instead moves focus to the
 * replace field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchBarEditorActionListener
            implements TextView.OnEditorActionListener {
        private InputMethodHelper   keyboardHelper;
        private SearchReplaceBar    bar;

        SearchBarEditorActionListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
            this.bar = bar;
            this.keyboardHelper = keyboardHelper2;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean     result = true;
            
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyboardHelper.hideKeyboard(bar.searchField);
                bar.searchNext();
            } else if ((actionId == EditorInfo.IME_ACTION_NEXT) &&
                    !bar.replacePanel.isContentVisible()) {
                // Consumed without further action.
            } else if ((event == null) || (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                // Next with visible panel content and any other action land here unless an Enter
                // key event came with them; they stay unconsumed for the system.
                result = false;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only the key-down half of Enter acts, so one press acts once.
                result = false;
            } else {
                if (bar.replacePanel.isContentVisible()) {
                    bar.replaceField.requestFocus();
                } else {
                    keyboardHelper.hideKeyboard(bar.searchField);
                    bar.searchNext();
                }
            }
            return result;
        }
    }
