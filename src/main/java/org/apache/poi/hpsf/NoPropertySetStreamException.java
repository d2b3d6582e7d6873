package org.apache.poi.hpsf;

/**
 * Thrown when a stream that should hold a property set does not.
 */
public class NoPropertySetStreamException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPropertySetStreamException() {
		super();
	}

	public NoPropertySetStreamException(String message) {
		super(message);
	}
}
