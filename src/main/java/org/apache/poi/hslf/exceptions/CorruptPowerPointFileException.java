package org.apache.poi.hslf.exceptions;

/**
 * Thrown when a binary PowerPoint document has an invalid structure.
 */
public class CorruptPowerPointFileException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public CorruptPowerPointFileException(String message) {
		super(message);
	}
}
