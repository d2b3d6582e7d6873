package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

/**
 * Dialog button handler that opens the app's store page.
 */
public final class MarketLinkClickListener implements DialogInterface.OnClickListener {
	private AppsForBusinessSigninActivity activity;

    public MarketLinkClickListener(AppsForBusinessSigninActivity activity) {
    	this.activity = activity;
	}

    /** Opens the market page, falling back to the browser link,
     * then re-enables the Apps for Business label. */
	public final void onClick(DialogInterface dialog, int which) {
        // Launch the market in a new Intent.
        try {
            Uri marketUri = AppsForBusinessSigninActivity.getMarketUri();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            activity.startActivity(marketIntent);

        } catch (ActivityNotFoundException e1) {

                // Market isn't installed. Launch the browser.
                try {
                	// Reached only when no activity handles the market URI.
                	Uri playUri = AppsForBusinessSigninActivity.getPlayStoreUri();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, playUri);
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException e2) {

                    // Either way, the label below is re-enabled so the user can try again.
                    AppLog.logErrorMessage("both market and browser are not installed");
                }
        }

        // Re-enable the label.
        AppsForBusinessSigninActivity.getAppsTextView(activity).setEnabled(true);
    }
}
