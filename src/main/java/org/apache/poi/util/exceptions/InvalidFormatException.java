package org.apache.poi.util.exceptions;

/**
 * Thrown when a document cannot be read: corrupted, encrypted or in a format the reader does not know.
 */
public class InvalidFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidFormatException(String message) {
		super(message);
	}

	public InvalidFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
