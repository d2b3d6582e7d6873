package org.apache.poi.util.exceptions;

/**
 * Thrown when the external storage a file is saved to is not available.
 */
public class NoSDCardException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoSDCardException(String message) {
		super(message);
	}
}
