package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class LoginClickListener implements View.OnClickListener {
	private AppsForBusinessSigninActivity activity;

    public LoginClickListener(AppsForBusinessSigninActivity activity) {
		this.activity = activity;
	}

    /**
     * Called when the user clicks the sign in button.
     * Disable the button to avoid multiple requests and
     * display a progress dialog while the user is waiting.
     */
    public final void onClick(View v) {
        // Disable the sign in button.
        AppsForBusinessSigninActivity.getSigninButton(activity).setEnabled(false);

        // Display a progress dialog while the user is waiting.
        String message = activity.getString(ResourceIds.getStringId("text_loading"));
        // Indeterminate and not cancelable, so the user cannot dismiss it. The activity receives
        // the reference.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", message, true, false);
        AppsForBusinessSigninActivity.setProgressDialog(activity, progressDialog);

        // Neither branch re-enables the sign-in button here.
        if (!IoUtils.isNetworkConnected(activity)) {
            AppsForBusinessSigninActivity.showConnectionError(activity);
        } else {
            AppsForBusinessSigninActivity.continueSignIn(activity);
        }
    }
}
