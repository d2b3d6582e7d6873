package org.apache.poi.hpsf;

/**
 * Thrown when a property set stream holds invalid data.
 */
public class IllegalPropertySetDataException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalPropertySetDataException(String message) {
		super(message);
	}
}
