package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

/**
 * Dialog click listener that starts the given intent to redirect to the app
 * settings.
 */
public final class SettingsRedirectClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Intent   settingsIntent;
    private final int      requestCode;

    /**
     * @param activity
     *            Calling Activity.
     * @param settingsIntent
     *            Intent to start to redirect to
     */
    public SettingsRedirectClickListener(final Activity activity, final Intent settingsIntent) {
        this.activity = activity;
        this.settingsIntent = settingsIntent;
        this.requestCode = 0;
    }

    /**
     * Dismisses the dialog only after the intent starts; if no activity handles it, the error is
     * logged and the dialog stays open.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            // The result comes back to the activity with request code 0.
            activity.startActivityForResult(settingsIntent, 0);
            dialog.dismiss();
        } catch (final ActivityNotFoundException ex) {
            // Cannot redirect to the app settings
            Log.e("SettingsRedirect", "Can't redirect to app settings for Google Play Services");
        }
    }
}
