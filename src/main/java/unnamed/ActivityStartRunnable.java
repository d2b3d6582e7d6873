/*
 * Holds an activity and, when run, opens the file manager from it with false and null as the extra
 * arguments.
 */
package unnamed;

import android.app.Activity;

public final class ActivityStartRunnable implements Runnable {
    private Activity activity;

    public ActivityStartRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IoUtils.openFileManager(this.activity, false, null);
    }
}
