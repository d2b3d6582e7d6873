/*
 * Runs a web sign-in page inside a WebView and hands the resulting account details back to the
 * caller. onCreate either loads the intent's data URI with cookies cleared, or restores the page
 * and saved fields after recreation. The listener, web view client and task classes drive the flow
 * through the static accessors at the end, which read and write this activity's private fields.
 * The activity is also the ResultCallback2 for the app store's file search, so fetch results
 * arrive in onSuccess or onError2. The result stays RESULT_CANCELED until finishWithResult
 * replaces it with RESULT_OK and the account extras.
 */
package com.lormelio.mx.engine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.R;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.lormelio.mx.MxApplication;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import unnamed.AccountManager2;
import unnamed.AppLog;
import unnamed.DeviceUtils;
import unnamed.ErrorDialogs;
import unnamed.IoUtils;
import unnamed.KeyListeners;
import unnamed.ResourceIds;
import unnamed.ResultCallback2;
import unnamed.ServiceLoginBackClickListener;
import unnamed.ServiceLoginCancelListener;
import unnamed.ServiceLoginContinueClickListener;
import unnamed.ServiceLoginDismissListener;
import unnamed.ServiceLoginMenuListener;
import unnamed.ServiceLoginTask;
import unnamed.ServiceLoginWebViewClient;
import unnamed.FileInfoResponse;
import unnamed.ToastCompat;
import unnamed.ToolboxItem;

public class ServiceLoginWebActivity extends Activity implements ResultCallback2 {
	
	private WebView webView;
	private String accountId;
	private String accountName;
	private String accountAccess;
	/**
	 * File id taken from the FileInfoResponse in onSuccess; it must be non-empty before
	 * completeLogin runs.
	 */
	private String id;
	private String[] restrictions;
	private boolean updateToken;
	/**
	 * Set only through setRequestRepositoryProps and kept across recreation, so an unfinished
	 * fetch can be repeated in onCreate.
	 */
	private boolean requestRepositoryProps;
	private String serviceId;
	private boolean publisher;
	/**
	 * Set in the non-token-update branch of completeLogin; it makes Back finish with the login
	 * result and keeps the Continue controls enabled after recreation.
	 */
	private boolean congratulationsShown;
	private Button continueButton;
	/**
	 * Stays null on phones and when the action bar lacks the continue menu item, so every use
	 * checks it first.
	 */
	private ToolboxItem continueItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId("service_login_webview"));
		// The custom action bar with its title and Continue item is built only on tablets; phones
		// use continueButton instead.
		if(DeviceUtils.isTablet(getResources())){
			QOStaticActionBar actionBar = (QOStaticActionBar) findViewById(ResourceIds.getViewId("static_action_bar"));
			if(actionBar!=null)
			{
				TextView titleText = new TextView(this);
				titleText.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				titleText.setTextColor(Color.DKGRAY);
				titleText.setText(ResourceIds.getStringId("log_in_title"));
				int textSize=20;
				// TextView.setTextSize(float) reads the value as scaled pixels, so the title
				// follows the user's font size.
				titleText.setTextSize(textSize);
			
				actionBar.addItem(titleText,0, 2);
				LinearLayout view=(LinearLayout)findViewById(ResourceIds.getViewId("loginWebViewFrame"));
				view.setBackgroundColor(Color.GRAY);
				actionBar.setCustomView(view);
				actionBar.setBackgroundColor(Color.LTGRAY);
				IoUtils.inflateMenu(this, actionBar, ResourceIds.getLayoutId("login_webview_static_actionbar"));
				actionBar.setMenuProvider(new ServiceLoginMenuListener(this));
				actionBar.setLeftIcon(ResourceIds.getDrawableId("ged_actionbar_qo_logo_hd"));
				actionBar.setToolbarBackground(ResourceIds.getDrawableId("ged_actionbar_background"));
				actionBar.setActionModeStyle(ResourceIds.getDrawableId("ged_actionbar_dd_fm_background"));
				actionBar.setLeftIconEnabled(true);
				actionBar.setClickListener(new ServiceLoginBackClickListener(this));
				actionBar.setLeftIconEnabled(true);
				actionBar.setSeparatorsEnabled(true);
				// The Continue item starts disabled, with its icon, label and anchor view all off,
				// and completeLogin turns it on. Its anchor view is freshly inflated rather than
				// taken from the bar.
				continueItem = actionBar.findItem(ResourceIds.getMenuId("menu_login_webview_continue"));
				int continueItemViewId = ResourceIds.getLayoutId("actionbar_toolbar_item");
				View continueItemView = getLayoutInflater().inflate(continueItemViewId,
						null);
				if (continueItem != null) {
					ImageView image = (ImageView) continueItemView
							.findViewById(ResourceIds.getViewId("icon"));
					image.setImageDrawable(continueItem.icon);
					image.setEnabled(false);
					TextView text = (TextView) continueItemView
							.findViewById(ResourceIds.getViewId("text"));
					// the label is padded with trailing spaces
					text.setText(continueItem.label+"    ");
					text.setEnabled(false);
					continueItem.anchorView = continueItemView;
					continueItem.enabled = false;				
					continueItem.anchorView.setEnabled(false);
				}
				// Runs after the Continue item is configured, so the bar is laid out with its
				// disabled state.
				actionBar.buildLayout();
			}
		}
		// These intent values are defaults only; on recreation the bundle values read below
		// replace them.
		updateToken = getIntent().getBooleanExtra("update_token", false);
		serviceId = getIntent().getStringExtra("service_id");
		publisher = getIntent().getBooleanExtra("publisher", false);
		AppLog.logVerbose("TESTPOINT:"+"Login form after select account");
		webView = (WebView) findViewById(ResourceIds.getViewId("webview"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Stops the WebView from offering to store the credentials typed into the login page.
		webSettings.setSavePassword(false);

		continueButton = (Button) findViewById(ResourceIds.getViewId("continue_btn"));

		if (continueButton != null) {
			int visibility = View.VISIBLE;
			// the "Continue" button is hidden when updating the token or on tablets
			if (updateToken || DeviceUtils.isTablet(getResources())) {
				visibility = View.GONE;
			} 
			continueButton.setVisibility(visibility);
			continueButton.setOnClickListener(new ServiceLoginContinueClickListener(this));
		}
		
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
			// In this branch the client is attached after restoreState, so the restored page is
			// handled by a fresh ServiceLoginWebViewClient.
			webView.setWebViewClient(new ServiceLoginWebViewClient(this));
			
			congratulationsShown = savedInstanceState.getBoolean("congratulations shown");
			accountId = savedInstanceState.getString("account_id");
			accountName = savedInstanceState.getString("account_name");
			accountAccess = savedInstanceState.getString("account_access");
			id = savedInstanceState.getString("id");
			restrictions = savedInstanceState.getStringArray("restrictions");
			updateToken = savedInstanceState.getBoolean("update_token");
			serviceId = savedInstanceState.getString("service_id");
			publisher = savedInstanceState.getBoolean("publisher");
			requestRepositoryProps = savedInstanceState.getBoolean("request_repository_props");
			
			// If a repository-properties fetch was requested but login had not completed before
			// recreation, the fetch is repeated. Its outcome arrives in onSuccess or onError2,
			// because this activity is the callback.
			if (requestRepositoryProps && !congratulationsShown) {
				((MxApplication) getApplication()).getAppStore()
						.searchFiles(serviceId, accountId, accountAccess, this);
			}
			
			// re-enable the continue controls if the login was already completed
			if (congratulationsShown) {
				
				// Repeats the enabling done in completeLogin, because the recreated views start
				// disabled.
				if(continueItem!=null && continueItem.anchorView!=null)
				{
					continueItem.enabled = true;				
					continueItem.anchorView.setEnabled(true);
					
				}
				if(continueButton!=null)
					continueButton.setEnabled(true);
			}
		} else {
			// clear cookies so that the login page starts without a previous session
			CookieSyncManager.createInstance(this);
			// CookieSyncManager is created first, as older platform versions need before
			// CookieManager is used.
			CookieManager.getInstance().removeAllCookie();
			webView.setWebViewClient(new ServiceLoginWebViewClient(this));
			// The starting intent must carry a data URI; without one getData() returns null and
			// this line throws.
			webView.loadUrl(getIntent().getData().toString());
		}
		
		// Runs on every creation, including recreation, so leaving by any path other than
		// finishWithResult reports a cancelled login.
		setResult(Activity.RESULT_CANCELED);
	}
	
	/**
	 * Packs the current account fields into the result; fields never set go in as null extras.
	 * startShare is true only through finishWithShare.
	 */
	private void finishWithResult(boolean startShare) {
		Intent result = new Intent();
		result.putExtra("account_id", accountId);
		result.putExtra("account_name", accountName);
		result.putExtra("account_access", accountAccess);
		result.putExtra("id", id);
		result.putExtra("restrictions", restrictions);
		result.putExtra("start_share", startShare);
		setResult(Activity.RESULT_OK, result);

		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		
		// The WebView stores its own navigation state in the same bundle, so restoreState in
		// onCreate can rebuild the page.
		webView.saveState(bundle);
		
		// This key contains a space and must match the one read in onCreate exactly.
		bundle.putBoolean("congratulations shown", congratulationsShown);
		bundle.putString("account_id", accountId);
		bundle.putString("account_name", accountName);
		bundle.putString("account_access", accountAccess);
		bundle.putString("id", id);
		bundle.putStringArray("restrictions", restrictions);
		bundle.putBoolean("update_token", updateToken);
		bundle.putString("service_id", serviceId);
		bundle.putBoolean("publisher", publisher);
		bundle.putBoolean("request_repository_props", requestRepositoryProps);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		case 0:
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString((id == 1 ) ? R.string.progress_create_account : R.string.text_loading));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ServiceLoginCancelListener(this));
			progressDialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		default:
			// create a default dialog
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
	
	/**
	 * dismissDialog throws when no dialog with that id was ever shown, so each call is wrapped
	 * separately and both ids can be dismissed without checking.
	 */
	private void dismissDialogs() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		// Dismissed before pausing so no progress dialog stays attached while the activity is in
		// the background.
		dismissDialogs();
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Before login completes, Back falls through to the default handling, which finishes
			// with the RESULT_CANCELED set in onCreate.
			if (congratulationsShown) {
				// on the congratulations screen back finishes with the login result
				finishWithResult(false);
				handled = true;
			}
			break;

		default:
			break;
		}
		
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	/**
	 * Builds a plain-text send intent from the parts of a mailto link; startActivity throws
	 * ActivityNotFoundException if no app can handle it.
	 */
	public final void composeEmail(MailTo mailTo) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailTo.getTo()});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
		emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
		emailIntent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
		startActivity(emailIntent);
	}

	/**
	 * Receives the fetched repository properties.
	 */
	@Override
	public final void onSuccess(Object result) {
		// set our account details
		FileInfoResponse fileInfo = (FileInfoResponse) result;
		// The cast expects the search to deliver a FileInfoResponse; any other type throws
		// ClassCastException.
		id = fileInfo.fileId;
		restrictions = fileInfo.restrictions;
		
		// Login completes only when all three account fields and a non-empty id are known; for
		// example, an id of "" leaves the login open, though the dialogs are still dismissed.
		if (accountId != null && accountName != null && accountAccess != null && id != null && id.length() > 0) {
			completeLogin();
		}
		
		dismissDialogs();
	}

	private void completeLogin() {
		// On a token update, the login task runs to completion and the activity closes. Otherwise
		// the Continue controls are enabled, and the activity waits for the user.
		if (updateToken) {
			AccountManager2 accountManager =
						((MxApplication) getApplication()).getAccountManager();
			// The service can be null; the task still runs, but the success toast below is
			// skipped.
			Service service = accountManager.getServiceById(serviceId);
			Exception failure = null;
			
			try {
				ServiceLoginTask task = new ServiceLoginTask(this, service, accountManager);

				// get() waits for the task to finish before the toast is shown and the activity
				// finishes. Interruption and task failure are logged and shown in an error dialog.
				task.execute().get();

			} catch (InterruptedException ie) {
				AppLog.logException("InterruptedException in AsyncTask ", ie);
				failure = ie;
			} catch (ExecutionException ee) {
				AppLog.logException("ExecutionException in AsyncTask ", ee);
				failure = ee;
			}
			
			if (failure != null) {
				ErrorDialogs.createErrorDialog(this, failure,
						getString(R.string.error_could_not_connect), new ServiceLoginDismissListener(this));
				return;
			}
			
			if (service != null) {
				ToastCompat.makeTextToast(this, getString(ResourceIds.getStringId("account_was_successfully_added"),
						accountName), Toast.LENGTH_LONG).show();
			}
			
			// The token-update path closes with RESULT_CANCELED even after success, so the caller
			// receives no account extras from it.
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			// Flipping this first means Back now returns the result through
			// finishWithResult(false).
			congratulationsShown = true;

			if(continueItem!=null && continueItem.anchorView!=null)
			{
				continueItem.enabled = true;				
				continueItem.anchorView.setEnabled(true);
				
			}
			if(continueButton!=null)
				continueButton.setEnabled(true);

			AppLog.logVerbose("TESTPOINT:"+"Congratulations screen is shown");
		}
	}

	/**
	 *  Reports a failed fetch of the repository properties.
	 */
	@Override
	public final void onError2(Exception e) {
		// A cancelled fetch is dropped silently; any other failure is logged and shown. The
		// dialogs are dismissed in both cases.
		if (!(e instanceof CancellationException)) {
			AppLog.logException("Could not fetch repository properties.", e);
			ErrorDialogs.createErrorDialog(this, e,
					getString(R.string.error_could_not_connect), new ServiceLoginDismissListener(this));
		}
		dismissDialogs();
	}

	// accessors used by the listener, web view client and task classes

	public static String getAccountId(ServiceLoginWebActivity activity) {
		// These static helpers take the activity explicitly, so the listener, client and task
		// classes can reach its private state.
		return activity.accountId;
	}

	public static void finishWithShare(ServiceLoginWebActivity activity) {
		activity.finishWithResult(true);
	}

	/**
	 * Only query parameters present in the URI overwrite fields, so values from earlier pages are
	 * kept. For example, "?account_name=x" changes accountName alone.
	 */
	public static void parseAccountInfo(ServiceLoginWebActivity activity, Uri uri) {
		String accountId = uri.getQueryParameter("account_id");
		String accountName = uri.getQueryParameter("account_name");
		String accountAccess = uri.getQueryParameter("account_access");
		if (accountId != null) {
			activity.accountId = accountId;
		}
		if (accountName != null) {
			activity.accountName = accountName;
		}
		if (accountAccess != null) {
			activity.accountAccess = accountAccess;
		}
	}

	public static boolean isUpdateToken(ServiceLoginWebActivity activity) {
		return activity.updateToken;
	}

	public static String[] getRestrictions(ServiceLoginWebActivity activity) {
		return activity.restrictions;
	}

	public static String getAccountName(ServiceLoginWebActivity activity) {
		return activity.accountName;
	}

	public static void onLoginComplete(ServiceLoginWebActivity activity) {
		activity.completeLogin();
	}

	public static boolean isPublisher(ServiceLoginWebActivity activity) {
		return activity.publisher;
	}

	public static String getAccountAccess(ServiceLoginWebActivity activity) {
		return activity.accountAccess;
	}

	public static void dismissProgressDialogs(ServiceLoginWebActivity activity) {
		activity.dismissDialogs();
	}

	/**
	 * Always returns true. The flag is read only in onCreate when restoring state.
	 */
	public static boolean setRequestRepositoryProps(ServiceLoginWebActivity activity) {
		activity.requestRepositoryProps = true;
		return true;
	}

	public static String getServiceId(ServiceLoginWebActivity activity) {
		return activity.serviceId;
	}

	public static void finishWithoutShare(ServiceLoginWebActivity activity) {
		activity.finishWithResult(false);
	}

	public static boolean isCongratulationsShown(ServiceLoginWebActivity activity) {
		return activity.congratulationsShown;
	}

	/**
	 * Always returns null. With accountId null, onSuccess skips completeLogin until
	 * parseAccountInfo sets it again.
	 */
	public static String clearAccountId(ServiceLoginWebActivity activity) {
		activity.accountId = null;
		return null;
	}

	public static String getId(ServiceLoginWebActivity activity) {
		return activity.id;
	}

}
