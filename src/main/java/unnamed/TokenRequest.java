package unnamed;

import java.io.IOException;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * One request for an OAuth token of a Google account, through the system AccountManager (a plain
 * stand-in for the Play services token call). After fetchToken, token holds the token, or the error
 * fields say why there is none.
 */
final class TokenRequest {

    final Account account;
    /** The OAuth scope, for example "oauth2:https://www.googleapis.com/auth/drive". */
    final String service;
    final Bundle callerExtras;
    final Bundle session = null;

    String token;
    String errorMessage;
    Intent resolutionIntent;
    private boolean userRecoverable;
    private boolean networkError;

    TokenRequest(String accountName, String scope, Bundle extras) {
        this.account = new Account(accountName, "com.google");
        this.service = scope;
        this.callerExtras = extras;
    }

    /** Blocking; must not run on the main thread. */
    String fetchToken(Context context) {
        try {
            Bundle result = AccountManager.get(context)
                    .getAuthToken(account, service, callerExtras, false, null, null).getResult();
            token = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null) {
                resolutionIntent = result.getParcelable(AccountManager.KEY_INTENT);
                userRecoverable = resolutionIntent != null;
                errorMessage = result.getString(AccountManager.KEY_ERROR_MESSAGE);
                if (errorMessage == null) {
                    errorMessage = userRecoverable ? "NeedPermission" : "UnknownError";
                }
            }
        } catch (OperationCanceledException e) {
            errorMessage = "Canceled";
        } catch (AuthenticatorException e) {
            errorMessage = e.getMessage();
        } catch (IOException e) {
            networkError = true;
            errorMessage = e.getMessage();
        }
        return token;
    }

    /** The user can grant the access through resolutionIntent. */
    boolean isUserRecoverable() {
        return userRecoverable;
    }

    boolean isNetworkError() {
        return networkError;
    }
}
