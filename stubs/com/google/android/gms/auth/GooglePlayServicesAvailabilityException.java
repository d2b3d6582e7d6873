// Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException of Google Play
// services (sign-in gets a plain stand-in; the real constructor is not public).
package com.google.android.gms.auth;

import android.content.Intent;

/** Google Play services are missing, disabled or out of date. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
