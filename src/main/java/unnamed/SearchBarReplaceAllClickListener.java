/*
 * Replace-all button handler: hides the keyboard and runs searchNext. Then, for a non-empty search
 * text, it shows the window's indeterminate progress and starts a ReplaceAllRunnable on a
 * background thread with a wait message.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import com.qo.android.quickword.Quickword;

final class SearchBarReplaceAllClickListener implements View.OnClickListener {
    private InputMethodHelper keyboardHelper;
    private SearchReplaceBar  bar;
    
    SearchBarReplaceAllClickListener(SearchReplaceBar bar, InputMethodHelper keyboardHelper2) {
        this.bar = bar;
        this.keyboardHelper = keyboardHelper2;
    }
    
    @Override
    public void onClick(View v) {
        keyboardHelper.hideKeyboard(bar.replaceField);
        bar.searchNext();

        String text = bar.searchField.getText().toString();
        String replaceValue = bar.replaceField.getText().toString();
        
        if ((text == null) || (text.length() == 0) || (replaceValue == null)) {
            return;
        }

        // The bar's previous() turns this indicator off again; it is turned on even while a
        // replacement is already running.
        bar.activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        // A run already in progress is not started twice.
        if (!bar.searchController.replacing) {
            Thread thread = new Thread(new ReplaceAllRunnable(bar.searchController, text, replaceValue));
            Quickword.getInstance().runInBackground(thread,
                    bar.searchController.pageControl.getContext().getString(ResourceIds.getStringId("please_wait")));
        }
        
        AppLog.logVerbose("TESTPOINT: Replace all occured");
    }
}
