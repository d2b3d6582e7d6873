/*
 * Shows a registration screen that takes an email address, checks it against an email pattern and
 * hands a registration URL to a background RegisterThread while a progress dialog with id 0 is
 * showing. The static fetch helpers block the calling thread with network I/O and sleeps:
 * isNetworkConnected polls the network state, fetchOnce makes one JSON GET, and fetchWithRetry
 * repeats it on connection failure. Before a configuration change and before submission, the email
 * text and a code for the focused control are written to preferences, and setupViews(true) reads
 * them back after rebuilding the layout. The "don't ask again" checkbox is wired only when the
 * intent extra register_auto_start is true; otherwise it is hidden.
 */
package com.lormelio.mx.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;

import javax.net.ssl.HttpsURLConnection;

import unnamed.AndroidVersion;
import unnamed.ArchiveWriter;
import unnamed.AppLog;
import unnamed.CommonUtils;
import unnamed.EmailPatterns;
import unnamed.IoUtils;
import unnamed.KeyListeners;
import unnamed.PrefsHelper;
import unnamed.RegisterCancelListener;
import unnamed.RegisterCheckedListener;
import unnamed.RegisterClickListener;
import unnamed.RegisterHostnameVerifier;
import unnamed.RegisterSubmitListener;
import unnamed.RegisterThread;
import unnamed.ResourceIds;

public class RegisterActivity extends Activity {
    /**
     * Every setupViews call re-inflates the layout and reassigns these references; saveFocusState
     * reads them, so it has to run before they are replaced.
     */
    private EditText emailField = null;
    private Button registerButton = null;
    private Button laterButton = null;
    private Button privacyPolicyButton = null;
    private CheckBox dontAskCheckBox = null;
    
    /** Whether the activity was started automatically. Only then the "don't ask again" option is
        shown. */
    private boolean autoStart;

    /**
     * Fetches JSON data from the server specified in the {@code url} parameter, placing the server
     * response into {@code responseBuffer}. The request is retried up to three times when it fails
     * with a connection error.
     * 
     * @param context A context used to check the network state
     * @param url The URL to connect to
     * @param responseBuffer The StringBuilder object that the server response is to be stored in.
     *            The server response will be stored even if an HTTP error is returned
     * @return The HTTP status code (HttpURLConnection.HTTP_*), or -1 if the network is not
     *         connected or the connection failed
     */
    public static int fetchWithRetry(final Context context, final String url,
            final StringBuilder responseBuffer) {
        // -1 is both the "not connected" answer and what fetchOnce returns on failure, so the
        // retry loop below keys off it.
        int result = -1;
        if (isNetworkConnected(context)) {
            result = fetchOnce(url, responseBuffer);
            int retries = 0;
            // There are at most four attempts: one first call plus up to three retries, each after
            // a 300 ms pause, so a fetch that fails every time sleeps about 900 ms. Any HTTP
            // status, even 404 or 500, ends the loop, because only -1 counts as failure.
            while (result == -1 && retries < 3) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // Proceed with subsequent reconnection iteration.
                }
                result = fetchOnce(url, responseBuffer);
                retries++;
            }
        }
        return result;
    }

    /**
     * Makes one GET and returns its status code. It returns -1 when the URL is malformed or when
     * an IOException escapes while opening the connection or reading the status.
     */
    private static int fetchOnce(final String url, final StringBuilder responseBuffer) {
        int result = -1;
        
        BufferedReader in = null;
        InputStream is = null;
        HttpURLConnection con = null;
        
        try {
            final URL urlObject = new URL(url);
            con = (HttpURLConnection) urlObject.openConnection();
            // Only HTTPS connections get RegisterHostnameVerifier; plain HTTP connections skip
            // this step.
            if (con instanceof HttpsURLConnection) {
                final HttpsURLConnection secureConnection = (HttpsURLConnection) con;
                secureConnection.setHostnameVerifier(new RegisterHostnameVerifier());
            }
            con.setReadTimeout(10000);
            con.setRequestProperty("Accept", "application/json");
            // The header value comes from the default locale's string form, passed through
            // AndroidVersion.toAcceptLanguage.
            con.setRequestProperty("Accept-Language", AndroidVersion.toAcceptLanguage(Locale.getDefault()
                    .toString()));

            con.setReadTimeout(10000);

            // getResponseCode sends the request. For any status other than 200 the body is read
            // from the error stream, which can be null, so a valid status can come back with
            // nothing appended.
            result = con.getResponseCode();
            if (HttpURLConnection.HTTP_OK == result) {
                is = con.getInputStream();
            } else {
                is = con.getErrorStream();
            }
            if (is != null) {
                in = new BufferedReader(new InputStreamReader(is), ArchiveWriter.BUFFER_SIZE);
                String responseLine;
                // A failure partway through the body is only logged: the status already obtained
                // is returned, along with whatever lines were appended so far.
                try {
                    while ((responseLine = in.readLine()) != null) {
                        // readLine strips line endings, and each line then gets a single '\n', so
                        // CRLF line breaks come out as '\n'.
                        responseBuffer.append(responseLine).append('\n');
                    }
                } catch (IOException e) {
                    AppLog.logException("Error in readLine:", e);
                }
            }

        } catch (MalformedURLException e) {
            AppLog.logException("MalformedURLException: ", e);
            result = -1;
        } catch (IOException e) {
            AppLog.logException("IOException", e);
            result = -1;
        } finally {
            // The reader, the stream and the connection are released on every path, success or
            // exception; the reader is closed before its underlying stream.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoStart has to be set before setupViews, because setupViews decides from it whether
        // the checkbox is shown and wired.
        autoStart = getIntent().getBooleanExtra("register_auto_start", false);            
        setupViews(false);
    }
    
    /**
	 * Setup all views (pretty same for different orientations)
	 * 
	 * @param restore Whether should restore views state (after rotation)
	 * */
    private void setupViews(boolean restore) {
        // The layout is re-inflated on each call, so listeners are reattached and focus is reset;
        // restore decides whether the saved text and focus are applied.
        setContentView(ResourceIds.getLayoutId("register_activity"));
        final int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        getWindow().setSoftInputMode(softInputMode);

        // These are the focus codes written by saveFocusState: 1 email, 2 register, 3 later, 4
        // checkbox, -1 none. The value is read even on the first call but is used only when
        // restore is true.
        int focusedField = PrefsHelper.getInt(
            RegisterActivity.this, 
            "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 
            -1
        );
        emailField = (EditText) findViewById(ResourceIds.getViewId("edit_registration_email"));
        // On a fresh start the field is cleared, so an email left in preferences by an earlier run
        // is not shown.
        String email = "";
        if (restore) {
            email = PrefsHelper.getString(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_EMAIL", "");
        }
        emailField.setText(email);
        if ((restore) && (focusedField == 1)) {
            //input focus
            emailField.requestFocus();
        }
        
        registerButton = (Button) findViewById(ResourceIds.getViewId("button_register_now"));
        registerButton.setOnClickListener(new RegisterClickListener(this, this));
        if ((restore) && (focusedField == 2)) {
            //register button focus
            registerButton.requestFocus();
        }

        laterButton = (Button) findViewById(ResourceIds.getViewId("button_register_later"));
        dontAskCheckBox = (CheckBox) findViewById(ResourceIds.getViewId("check_dont_ask"));
        laterButton.setOnClickListener(new RegisterCancelListener(this));
        if ((restore) && (focusedField == 3)) {
            //later button focus
            laterButton.requestFocus();
        }

        privacyPolicyButton = (Button) findViewById(ResourceIds.getViewId("button_privacy_policy"));
        if (privacyPolicyButton != null) {
            //the button may be absent from the layout
            privacyPolicyButton.setOnClickListener(new RegisterSubmitListener(this));
        }

        // The preference defaults to true, so the checkbox starts unchecked until the user opts
        // out. The listener is attached after setChecked, so the initial state does not trigger
        // it.
        if (autoStart) {
            final boolean askDialog =
                    PrefsHelper.getBooleanOrDefault(this,
                        "com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", true);
            dontAskCheckBox.setChecked(!askDialog);
            dontAskCheckBox.setOnCheckedChangeListener(new RegisterCheckedListener(this));
            if ((restore) && (focusedField == 4)) {
                //"dont ask again" check box focus
                dontAskCheckBox.requestFocus();
            }
        } else {
            final View dontAskText = findViewById(ResourceIds.getViewId("text_dont_ask"));
            // In portrait the checkbox row is removed from the layout (GONE). In landscape it
            // keeps its space but is not drawn (INVISIBLE), so the other controls stay in place.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dontAskCheckBox.setVisibility(View.GONE);
                dontAskText.setVisibility(View.GONE);
            } else {
                dontAskCheckBox.setVisibility(View.INVISIBLE);
                dontAskText.setVisibility(View.INVISIBLE);
            }
        }
        AppLog.logVerbose("TESTPOINT: Registration dialog is shown");
    }
    
    /**
     * Polls the same active NetworkInfo up to five times, 100 ms apart, so a network that never
     * reaches CONNECTED costs about 500 ms. It returns false at once when there is no
     * ConnectivityManager or no active network.
     */
    private static boolean isNetworkConnected(final Context context) {
        NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;

        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean networkConnected = false;

        final NetworkInfo networkInfo = (cm == null ? null : cm.getActiveNetworkInfo());
        if (networkInfo != null) {
            for (int retries = 0; retries < 5; retries++) {
                networkState = networkInfo.getState();
                if (networkState == NetworkInfo.State.CONNECTED) {
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Proceed with subsequent state retrieval iteration.
                    }
                }
            }
            networkConnected = (networkState == NetworkInfo.State.CONNECTED);
        }
        return networkConnected;
    }
    
    @Override 
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Android calls this instead of recreating the activity only for changes the activity declares
     * it handles. State is saved from the old views before setupViews(true) replaces them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveFocusState();
        setupViews(true);
    }

    /**
     * Saving current edit text and focus for restore it after rotation.
     * */
    private void saveFocusState() {
        // The email text is saved unconditionally. The focus checks run in priority order and the
        // first focused control wins, so this must run only after setupViews has assigned the
        // views.
        PrefsHelper.putString(
            this,
            "com.lormelio.preferences.key.REGISTER_EMAIL",
            emailField.getText().toString()
        );
        if (emailField.hasFocus()) {
            PrefsHelper.putInt(this, "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 1);
        } else if (registerButton.hasFocus()) {
            PrefsHelper.putInt(this, "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 2);
        } else if ((laterButton != null) && (laterButton.hasFocus())) {
            PrefsHelper.putInt(this, "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 3);
        } else if ((dontAskCheckBox != null) && (dontAskCheckBox.hasFocus())) {
            PrefsHelper.putInt(this, "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 4);
        } else {
            PrefsHelper.putInt(this, "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", -1);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Writes a boolean preference under the given key for this activity's context.
     */
    public final void savePreference(final String pref, final boolean value) {
        PrefsHelper.putBoolean(RegisterActivity.this, pref, value);
    }
    
    public final void submitRegistration() {
        final String username = emailField.getText().toString();
        
        final Matcher matcher = EmailPatterns.EMAIL_ADDRESS.matcher(username);
        // matches() requires the whole text to fit EMAIL_ADDRESS; a match on only part of the text
        // is not enough.
        if (!matcher.matches()) {
            final String errorText = getResources().getString(
                    ResourceIds.getStringId("text_incorrect_email"));

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(ResourceIds.getStringId("dlg_title_generic_error"));
            alert.setMessage(errorText);
            alert.setPositiveButton(android.R.string.ok, null);
            alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
            alert.create().show();
        } else {
            //save the entered state so it can be restored after a configuration change
            saveFocusState();
            // Dialog 0 is the non-cancelable progress dialog built in onCreateDialog; back does
            // not close it, so it stays until dismissDialog(0) runs, at the latest in onPause.
            showDialog(0);
            String registerUrl = null;
            try {
                registerUrl = getString(ResourceIds.getStringId("QO_REGISTER_URL"))
                + AndroidVersion.getVersionPath() + "?email="
                        + URLEncoder.encode(username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            final StringBuilder responseBuffer = new StringBuilder();
            // A fresh response buffer is created for each submission and handed to RegisterThread
            // together with the URL and the activity.
            new RegisterThread(this, this, registerUrl, responseBuffer).start();
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
        case 0:
            // setCancelable(false) stops back and outside touches from closing the dialog, and the
            // shared dialog key listener is attached as well.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(ResourceIds.getStringId("text_registering_message")));
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
            progressDialog.setIndeterminate(true);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }    
    
    @Override
    protected void onPause() {
        // Explicitly dismiss the progress dialog.
        try {
            // dismissDialog throws when dialog 0 was never shown through showDialog, which is the
            // case if nothing was submitted; that exception is swallowed.
            dismissDialog(0);
        } catch (final Exception e) {
            // Ignore dialog and context specific exceptions.
        }
        super.onPause();
    }
    
    @Override
    public void finish() {
        // Hides the soft keyboard before closing. The result code is always 0 (RESULT_CANCELED),
        // returned with the launching intent.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        setResult(0, getIntent());
        super.finish();
    }
    
    
    public static void openPrivacyPolicy(RegisterActivity activity) {
        try {
            String privacyPolicyUrl = activity.getResources().getString(ResourceIds.getStringId("privacy_policy_url"));
            // Intent.getIntent parses the resource string as an intent URI; if parsing fails, the
            // error is logged and nothing opens.
            Intent startIntent = Intent.getIntent(privacyPolicyUrl);
            CommonUtils.startActivitySafely(activity, startIntent);
        } catch (URISyntaxException e) {
            AppLog.logThrowable(e);
        }
    }
    
    @Override
    protected void onResume() {
        //when started automatically and already registered, close immediately
        if (autoStart) {
            final boolean registered =
                    PrefsHelper.getBooleanOrDefault(this,
                        "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);
            // This runs on every resume, not only the first, and only for automatic launches; a
            // manual launch stays open even when the app is already registered.
            if (registered) {
                finish();
            }
        }
        super.onResume();
    }
}
