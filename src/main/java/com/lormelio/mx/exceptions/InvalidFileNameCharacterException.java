/*
 * Exception holding either an invalid character or a message type. The int constructor leaves the
 * character null and the String constructor sets the type to 0, so a null character marks the
 * message-type form.
 */
package com.lormelio.mx.exceptions;

public class InvalidFileNameCharacterException extends MxException {

    private static final long serialVersionUID = -7747164441124475840L;
    private final String mInvalidCharacter;
    private final int mMessageType;

    public InvalidFileNameCharacterException(final int messageType) {
        mInvalidCharacter = null;
        mMessageType = messageType;
    }

    public InvalidFileNameCharacterException(final String invalidCharacter) {
        mInvalidCharacter = invalidCharacter;
        mMessageType = 0;
    }

    public final int getMessageType() {
        return mMessageType;
    }

    public final String getInvalidCharacter() {
        return mInvalidCharacter;
    }

}
