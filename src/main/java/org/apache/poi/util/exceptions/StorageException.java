package org.apache.poi.util.exceptions;

/**
 * Thrown when a document or its temporary files cannot be read from or written to storage.
 */
public class StorageException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public StorageException(String message) {
		super(message);
	}

	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}
}
