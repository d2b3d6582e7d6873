package unnamed;

import android.view.View;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class SignInClickListener implements View.OnClickListener {
    private AppsForBusinessSigninActivity activity;

    public SignInClickListener(AppsForBusinessSigninActivity activity) {
        this.activity = activity;
    }

    /** Called when the user clicks the Apps for Business label.
     * Prevent this click from working again until the dialog is closed. */
    public final void onClick(View v) {
        // Disabled before the dialog opens so a second tap cannot open another.
        // MarketLinkClickListener and ReEnableOnDismissListener enable it again.
        AppsForBusinessSigninActivity.getAppsTextView(activity).setEnabled(false);

        AppsForBusinessSigninActivity.showDownloadDialog(activity);
    }
}
