/*
 * Returns the search field's text to the calling activity, trimmed, in the extra
 * "tablet_search_text" with result code 1, and then finishes. Input of only spaces arrives as an
 * empty string.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// implements the completion of search action
public final class SearchSubmitClickListener implements View.OnClickListener {
    private TabletSearchHomeActivity activity;

    public SearchSubmitClickListener(final TabletSearchHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final String string = TabletSearchHomeActivity.getSearchField(this.activity).getText().toString();
        final Intent intent = new Intent();
        intent.putExtra("tablet_search_text", string.trim());
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
