// Stand-in for com.google.android.gms.auth.UserRecoverableAuthException of Google Play services
// (sign-in gets a plain stand-in).
package com.google.android.gms.auth;

import android.content.Intent;

/** A sign-in failure the user can resolve by starting the attached intent. */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the intent that lets the user resolve the failure, or null. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
