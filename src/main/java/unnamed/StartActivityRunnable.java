/*
 * Runnable that launches an intent from an activity and, unless keepOpen is set, finishes that
 * activity afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private boolean keepOpen;
    private Activity activity;
    private Intent intent;

    public StartActivityRunnable(final Activity activity, final Intent intent, final boolean keepOpen) {
        this.activity = activity;
        this.intent = intent;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void run() {
        activity.startActivity(intent);
        // The activity is finished only after startActivity has run, so it is still alive when it
        // launches the intent.
        if (!keepOpen) {
            activity.finish();
        }
    }
}
