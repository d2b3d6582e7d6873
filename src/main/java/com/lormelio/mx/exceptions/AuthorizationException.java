package com.lormelio.mx.exceptions;

import android.content.Intent;

/**
 * The file system needs the user to (re)authorize access; the optional intent starts the
 * provider's own recovery screen.
 */
public class AuthorizationException extends MxException {

    private static final long serialVersionUID = 1L;

    private final transient Intent m_recoveryIntent;

    public AuthorizationException(final String message, final Intent recoveryIntent) {
        super(message);
        m_recoveryIntent = recoveryIntent;
    }

    public final Intent getRecoveryIntent() {
        return m_recoveryIntent;
    }
}
