/*
 * Sends the registration request, with retries, to register_path and collects the body in the
 * shared response builder. The resulting status decides the two saved registration preferences,
 * and the parent activity then closes whatever the outcome.
 */
package unnamed;

import android.app.Activity;

import com.lormelio.mx.register.RegisterActivity;

public final class RegisterThread extends Thread {
    private RegisterActivity activity;
    private Activity parentActivity;
    private String register_path;
    private StringBuilder response;

    public RegisterThread(RegisterActivity activity, Activity parentActivity, String register_path, StringBuilder response) {
        this.activity = activity;
        this.parentActivity = parentActivity;
        this.register_path = register_path;
        this.response = response;
    }

    @Override
    public final void run() {
        boolean registered;
        // Only status 200 counts as registered. For example, a 404 saves "show registration" as
        // true and "is registered" as false.
        if (RegisterActivity.fetchWithRetry(this.parentActivity, this.register_path, this.response) == 200) {
            registered = true;
        } else {
            registered = false;
        }
        this.activity.savePreference("com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", registered ? false : true);
        this.activity.savePreference("com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", registered);
        // An exception from dismissing dialog 0, such as when it was never shown, is ignored so
        // that finish still runs.
        try {
            this.activity.dismissDialog(0);
        } catch (Exception e) {
        }
        this.parentActivity.finish();
    }
}
