/*
 * Follows the login web view's page loads to pick up account details from URLs and end the login.
 * Each page start parses the URL into the activity's account fields. Once id, name and access are
 * all present, a token-update login for a stored account refreshes its credential and finishes
 * with result 0. A new login matching a stored account finishes with result 3 and the account
 * name. When a page finishes with the details complete, dialog 1 may be shown, and the login
 * either completes as a publisher login or starts an app store file search. SSL errors cancel the
 * load, and mailto links go to an email composer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginWebViewClient
extends WebViewClient {
    private ServiceLoginWebActivity activity;

    public ServiceLoginWebViewClient(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Mailto URLs are not parsed for account data; shouldOverrideUrlLoading sends them to the
        // composer.
        if (MailTo.isMailTo(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        ServiceLoginWebActivity.parseAccountInfo(this.activity, uri);
        // All three values are needed. A page that yields only some of them leaves the login
        // running.
        if (ServiceLoginWebActivity.getAccountId(this.activity) != null && ServiceLoginWebActivity.getAccountName(this.activity) != null && ServiceLoginWebActivity.getAccountAccess(this.activity) != null) {
            if (ServiceLoginWebActivity.isUpdateToken(this.activity)) {
                AccountManager2 accountManager2 = ((MxApplication)this.activity.getApplication()).getAccountManager();
                // A token update for an account that is not stored does nothing here. The login
                // carries on to onPageFinished.
                if (accountManager2.hasAccount(ServiceLoginWebActivity.getServiceId(this.activity), ServiceLoginWebActivity.getAccountId(this.activity))) {
                    accountManager2.updateCredential(ServiceLoginWebActivity.getAccountId(this.activity), ServiceLoginWebActivity.getServiceId(this.activity), ServiceLoginWebActivity.getAccountAccess(this.activity));
                    this.activity.setResult(0);
                    ServiceLoginWebActivity.clearAccountId(this.activity);
                    this.activity.finish();
                    return;
                }
            } else {
                AccountManager2 accountManager2 = ((MxApplication)this.activity.getApplication()).getAccountManager();
                // Result 3, with "account_name" added to the intent, tells the caller that this
                // service already has the account. An unknown account is left for onPageFinished
                // to handle.
                if (accountManager2.hasAccount(ServiceLoginWebActivity.getServiceId(this.activity), ServiceLoginWebActivity.getAccountId(this.activity))) {
                    this.activity.getIntent().putExtra("account_name", ServiceLoginWebActivity.getAccountName(this.activity));
                    this.activity.setResult(3, this.activity.getIntent());
                    ServiceLoginWebActivity.clearAccountId(this.activity);
                    this.activity.finish();
                }
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error stops the page from loading, without asking the user.
        sslErrorHandler.cancel();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (ServiceLoginWebActivity.getAccountId(this.activity) != null && ServiceLoginWebActivity.getAccountName(this.activity) != null && ServiceLoginWebActivity.getAccountAccess(this.activity) != null) {
            // Without window focus no dialog is shown, but the completion steps below still run.
            if (this.activity.hasWindowFocus()) {
                this.activity.showDialog(1);
            }
            // Publisher logins complete and close their progress dialogs at once. Others hand the
            // service, account id and access to the app store's file search, with the activity as
            // the receiver.
            if (ServiceLoginWebActivity.isPublisher(this.activity)) {
                ServiceLoginWebActivity.onLoginComplete(this.activity);
                ServiceLoginWebActivity.dismissProgressDialogs(this.activity);
            } else {
                ((MxApplication)this.activity.getApplication()).getAppStore().searchFiles(ServiceLoginWebActivity.getServiceId(this.activity), ServiceLoginWebActivity.getAccountId(this.activity), ServiceLoginWebActivity.getAccountAccess(this.activity), this.activity);
                ServiceLoginWebActivity.setRequestRepositoryProps(this.activity);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the web view from loading the mailto link itself.
        if (MailTo.isMailTo(url)) {
            MailTo mailTo = MailTo.parse(url);
            this.activity.composeEmail(mailTo);
            return true;
        }
        // Every other URL gets WebViewClient's default handling.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
