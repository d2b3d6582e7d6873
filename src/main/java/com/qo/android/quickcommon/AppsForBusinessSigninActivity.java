/*
 * Runs a sign-in screen for a Google Drive account. onCreate finishes at once with RESULT_OK when
 * isSignedIn already holds; otherwise it shows an underlined question text and a sign-in button.
 * Results of the authorization flow arrive in onActivityResult under request code 43. They dismiss
 * or keep the progress dialog, hand data to the GDrive file system, or post retry and fallback
 * runnables. They finish the activity once the returned data carries "gd_auth_completed" and the
 * account reports it is signed in. Public static helpers give code outside the class access to the
 * private progress dialog, button and text view, and show the download, error and sign-in steps.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.exceptions.AuthorizationException;

import unnamed.DismissClickListener;
import unnamed.BrowserFallbackRunnable;
import unnamed.DeviceUtils;
import unnamed.KeyListeners;
import unnamed.AppLog;
import unnamed.GDriveFileSystem;
import unnamed.ResourceIds;
import unnamed.SignInClickListener;
import unnamed.LoginClickListener;
import unnamed.MarketLinkClickListener;
import unnamed.ReEnableOnDismissListener;
import unnamed.SignInRetryRunnable;
import unnamed.LoginRetryRunnable;

public class AppsForBusinessSigninActivity extends Activity{
    /**
     * Market url of the app to download
     */
    private static final Uri MARKET_URI =
            Uri.parse("market://details?id=com.qo.android.am3");
    /**
     * Play Store web url of the same app
     */
    private static final Uri PLAY_STORE_URI = Uri.parse("http://play.google.com/store/" +
                                                        "apps/details?id=com.qo.android.am3");
    /**
     * Progress dialog shared by the sign-in steps; it may be null, and every dismiss checks for
     * that.
     */
    private ProgressDialog progressDialog;
    private Button signinButton;
    private TextView appsTextView;

    /**
     * Stores a progress dialog created elsewhere so later result handling can dismiss it; returns
     * the same dialog.
     */
    public static ProgressDialog setProgressDialog(final AppsForBusinessSigninActivity activity,
                                                   final ProgressDialog dialog){
        activity.progressDialog = dialog;
        return dialog;
    }

    public static Uri getMarketUri(){
        return MARKET_URI;
    }

    public static Button getSigninButton(final AppsForBusinessSigninActivity activity){
        return activity.signinButton;
    }

    public static TextView getAppsTextView(final AppsForBusinessSigninActivity activity){
        return activity.appsTextView;
    }

    /**
     * Offers the market download through a dialog whose positive button gets a
     * MarketLinkClickListener for this activity and whose dismiss listener is a
     * ReEnableOnDismissListener.
     */
    public static void showDownloadDialog(final AppsForBusinessSigninActivity activity){
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(ResourceIds.stringId("get_lormelio"), new MarketLinkClickListener(activity));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setMessage(ResourceIds.stringId("download_lormelio"));
        builder.setTitle(ResourceIds.stringId("gapps_for_business_question"));
        final Dialog dialog = builder.create();
        dialog.setOnDismissListener(new ReEnableOnDismissListener(activity));
        dialog.show();
    }

    public static Uri getPlayStoreUri(){
        return PLAY_STORE_URI;
    }

    /**
     * Puts the screen back into a retryable state after the error alert is shown: it dismisses the
     * progress dialog and re-enables the sign-in button.
     */
    public static void showConnectionError(final AppsForBusinessSigninActivity activity){
        new AlertDialog.Builder(activity).setMessage(ResourceIds.stringId("error_could_not_connect"))
                .setPositiveButton(android.R.string.ok, new DismissClickListener(activity))
                .setTitle(ResourceIds.stringId("dlg_title_generic_error"))
                .setOnKeyListener(KeyListeners.getDialogKeyListener()).create().show();
        if (activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
        activity.signinButton.setEnabled(true);
    }

    /**
     * Finishes if already signed in, otherwise starts the GDrive authorization.
     */
    public static void continueSignIn(final AppsForBusinessSigninActivity activity){
        if (activity.isSignedIn()){
            activity.setResult(RESULT_OK);
            if (activity.progressDialog != null){
                activity.progressDialog.dismiss();
            }
            activity.finish();
        }
        else{
            final GDriveFileSystem gDriveFileSystem =
                    ((MxApplication)activity.getApplication()).getAppStore().getDriveFileSystem();
            // Without a GDrive file system, authorization cannot start, so the failure is only
            // logged and the screen stays as it is.
            if (gDriveFileSystem != null){
                gDriveFileSystem.handleAuthorizationFailure((Activity)activity, (AuthorizationException)null);
            }
            else{
                AppLog.logErrorMessage("Wrong state of sign in, no GDrive file system found");
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){

        // Results for any other request code are ignored without touching the UI.
        if (requestCode != 43){
            return;
        }

        signinButton.setEnabled(true);
        // Result 203 keeps the progress dialog up because authorization continues in
        // handleAuthResult below.
        if (progressDialog != null && resultCode != 203){
            progressDialog.dismiss();
        }

        switch (resultCode){
        // RESULT_OK and a handled 203 fall through to the completion check after the switch.
        // Cancel, 204, 206 and unknown codes return here.
        case Activity.RESULT_OK:
            break;
        case Activity.RESULT_CANCELED:
            return;
        case 203:
            if (data != null){
                GDriveFileSystem gDriveFileSystem =
                        ((MxApplication)this.getApplication()).getAppStore().getDriveFileSystem();
                if (gDriveFileSystem != null && gDriveFileSystem instanceof GDriveFileSystem){
                    // Creates a non-cancelable loading dialog only when none is visible, so a
                    // dialog already showing is reused.
                    if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())){
                        progressDialog =
                                ProgressDialog.show(this, "", getString(ResourceIds.stringId("text_loading")), true, false);
                    }
                    gDriveFileSystem.handleAuthResult(data, this);
                }
            }
            else{
                AppLog.logErrorMessage("data null");
            }
            break;
        case 204:
            // Codes 204 and 206 hand control to runnables posted on the UI thread and skip the
            // completion check.
            runOnUiThread(new BrowserFallbackRunnable(this));
            return;
        case 206:
            runOnUiThread(new LoginRetryRunnable(this));
            return;
        default:
            AppLog.logErrorMessage("Initial SignIn : Unexpected authorization response");
            return;
        }

        // The activity finishes or retries only when the result data explicitly reports a
        // completed authorization.
        if (data == null || !data.getBooleanExtra("gd_auth_completed", false)){
            return;
        }

        // Signed in: returns RESULT_OK to the caller. Otherwise the file system is refreshed and a
        // SignInRetryRunnable is posted to try again.
        if (this.isSignedIn()){
            this.setResult(RESULT_OK);
            this.finish();
        }
        else{
            GDriveFileSystem gDriveFileSystem =
                    ((MxApplication)this.getApplication()).getAppStore().getDriveFileSystem();
            if (gDriveFileSystem != null){
                gDriveFileSystem.refresh();
            }
            runOnUiThread(new SignInRetryRunnable(this));
        }
    }

    @Override
    public void onBackPressed(){
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        // Tablets keep their layout across configuration changes. On other devices the views are
        // inflated again, and state set on the old views, such as a disabled sign-in button, is
        // not carried over.
        if (!DeviceUtils.isTablet(getResources())){
            setupLayout();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ((MxApplication)this.getApplication()).getAccountManager();

        if (this.isSignedIn()){
            this.setResult(RESULT_OK);
            this.finish();
        }
        // Window features have to be requested before setupLayout calls setContentView.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        if (DeviceUtils.isTablet(this.getResources())){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setupLayout();
    }

    private boolean isSignedIn(){
        final GDriveFileSystem filesystem =
                ((MxApplication)this.getApplication()).getAppStore().getDriveFileSystem();
        // Signed in means a file system exists and its account is both connected and, as a
        // GDriveAccount, logged in.
        return filesystem != null &&
               filesystem.getAccount().isConnected() &&
               ((GDriveAccount)filesystem.getAccount()).isLoggedIn();

    }

    /**
     * Inflates the layout and rebinds the appsTextView and signinButton fields to the new views,
     * so every call replaces the previous references.
     */
    private void setupLayout(){
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final LinearLayout textLayout =
                (LinearLayout)layoutInflater.inflate(ResourceIds.layoutId("appsforbusiness_sigin_activity_layout"), null);
        setContentView(textLayout);

        appsTextView =
                (TextView)textLayout.findViewById(ResourceIds.viewId("apps_for_business_textview"));

        final SpannableString text =
                new SpannableString(getText(ResourceIds.stringId("gapps_for_business_question")));

        // Underlines the whole text, from index 0 to its length.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        appsTextView.setText(text);
        appsTextView.setOnClickListener(new SignInClickListener(this));

        signinButton = (Button)textLayout.findViewById(ResourceIds.viewId("gapps_signin_button"));
        signinButton.setOnClickListener(new LoginClickListener(this));
    }

}
