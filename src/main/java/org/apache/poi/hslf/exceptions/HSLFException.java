package org.apache.poi.hslf.exceptions;

/**
 * Thrown when reading or writing a binary PowerPoint document fails.
 */
public class HSLFException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HSLFException(Throwable cause) {
		super(cause);
	}
}
