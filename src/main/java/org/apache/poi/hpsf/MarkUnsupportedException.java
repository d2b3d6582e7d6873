package org.apache.poi.hpsf;

/**
 * Thrown when a property set is read from a stream that does not support mark/reset.
 */
public class MarkUnsupportedException extends Exception {

	private static final long serialVersionUID = 1L;

	public MarkUnsupportedException() {
		super();
	}

	public MarkUnsupportedException(String message) {
		super(message);
	}
}
