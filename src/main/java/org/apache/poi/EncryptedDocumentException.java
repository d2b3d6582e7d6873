package org.apache.poi;

/**
 * Thrown when a document is encrypted (or unreadable as a package) and cannot be opened.
 */
public class EncryptedDocumentException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public EncryptedDocumentException(String message) {
		super(message);
	}
}
