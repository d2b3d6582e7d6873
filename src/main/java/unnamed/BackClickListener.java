/*
 * Handles a click by leaving the screen: with a multi-document intent the normal back handling
 * runs, and otherwise the activity is finished directly.
 */
package unnamed;

import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class BackClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    public BackClickListener(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.quicksheet.isMultiDocumentIntent()) {
            this.quicksheet.onBackPressed();
        } else {
            this.quicksheet.finish();
        }
    }
}
