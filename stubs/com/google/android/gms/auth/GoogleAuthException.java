// Stand-in for com.google.android.gms.auth.GoogleAuthException of Google Play services (no served
// jar carries it; sign-in gets a plain stand-in).
package com.google.android.gms.auth;

/** A failed Google sign-in or token request. */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
