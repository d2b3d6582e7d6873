package org.apache.poi.hpsf;

/**
 * Thrown when a property set is not of the expected kind (summary or document summary information).
 */
public class UnexpectedPropertySetTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnexpectedPropertySetTypeException() {
		super();
	}

	public UnexpectedPropertySetTypeException(String message) {
		super(message);
	}
}
