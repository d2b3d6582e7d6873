package org.apache.poi.hssf.record;

/**
 * Thrown when a binary record has an invalid layout.
 */
public class RecordFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RecordFormatException(String message) {
		super(message);
	}
}
