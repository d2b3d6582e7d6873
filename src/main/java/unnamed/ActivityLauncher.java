package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts an activity from any context (a new task when the context is not an activity). */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
