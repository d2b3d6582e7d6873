/*
 * Click handler that abandons the rename: it reports a cancelled result, logs a test marker and
 * closes the screen.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.RenameActivity;

public final class RenameActivityCancelListener implements View.OnClickListener {
    private RenameActivity activity;

    public RenameActivityCancelListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 is RESULT_CANCELED.
        this.activity.setResult(0);
        AppLog.logVerbose("TESTPOINT: rename canceled");
        this.activity.finish();
    }
}
