package com.lormelio.mx.engine.gdrive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Google Drive sign-in (a plain screen over the system account chooser). Started by
 * GDriveFileSystem for a result: it lets the user pick a Google account and answers with the
 * result type and the "authAccount" name. It also runs a recovery intent from Play services
 * ("gd_intent_to_start"), hands an error text ("gd_error_text", "gd_network_error_text") back to
 * the caller (results 204 and 206), and closes at once when only told that sign-in completed
 * (RESULT_OK with the account's URI) or was cancelled (RESULT_CANCELED). The account answer comes
 * back as result 203.
 */
public final class GDriveAuthActivity extends Activity {

    /** The extra holding the result type; the values match GDriveFileSystem.handleAuthResult. */
    public static final String TYPE_KEY = "com.lormelio.mx.engine.gdrive.GDriveAuthActivity.auth_message_key";
    private static final int AUTH_SUCCESS = 125;
    private static final int AUTH_FAILED = 126;

    /** Result codes the callers (FileListActivity, FileManagerActivity, AppsForBusinessSigninActivity) handle. */
    private static final int RESULT_AUTH_ANSWER = 203;
    private static final int RESULT_ERROR = 204;
    private static final int RESULT_NETWORK_ERROR = 206;

    private static final int REQUEST_CHOOSE_ACCOUNT = 1;
    private static final int REQUEST_RECOVER = 2;

    private String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            accountName = savedInstanceState.getString(AccountManager.KEY_ACCOUNT_NAME);
            return;
        }
        Intent intent = getIntent();
        Intent recovery = intent.getParcelableExtra("gd_intent_to_start");
        String error = intent.getStringExtra("gd_network_error_text");
        if (error == null) {
            error = intent.getStringExtra("gd_error_text");
        }
        if (recovery != null) {
            startActivityForResult(recovery, REQUEST_RECOVER);
        } else if (error != null || intent.hasExtra("gd_network_error_text")) {
            // The caller shows the error text it finds under "gd_error_text", else its own.
            Intent result = new Intent();
            if (error != null) {
                result.putExtra("gd_error_text", error);
            }
            setResult(intent.hasExtra("gd_network_error_text") ? RESULT_NETWORK_ERROR : RESULT_ERROR, result);
            finish();
        } else if (intent.hasExtra("gd_auth_completed")) {
            // Sign-in is complete: the caller reloads the account's listing (the data).
            Intent result = new Intent();
            result.setData(intent.getData());
            result.putExtra("gd_auth_completed", true);
            setResult(RESULT_OK, result);
            finish();
        } else if (intent.hasExtra("gd_auth_canceled")) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            chooseAccount();
        }
    }

    private void chooseAccount() {
        startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[] { "com.google" }, null, null, null, null), REQUEST_CHOOSE_ACCOUNT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_ACCOUNT && resultCode == RESULT_OK && data != null) {
            accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        } else if (requestCode == REQUEST_RECOVER && resultCode == RESULT_OK) {
            accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName == null) {
                // Access was granted; the account still has to be named.
                chooseAccount();
                return;
            }
        }
        Intent result = new Intent();
        if (accountName != null) {
            result.putExtra(TYPE_KEY, AUTH_SUCCESS);
            result.putExtra("authAccount", accountName);
        } else {
            result.putExtra(TYPE_KEY, AUTH_FAILED);
        }
        setResult(RESULT_AUTH_ANSWER, result);
        finish();
    }
}
