package org.apache.poi.util;

import java.io.IOException;

/**
 * Little-endian reading support of the binary formats.
 */
public final class LittleEndian {

	private LittleEndian() {
	}

	/**
	 * Thrown when a stream ends before all bytes of a little-endian value could be read.
	 */
	public static final class BufferUnderrunException extends IOException {

		private static final long serialVersionUID = 1L;

		public BufferUnderrunException() {
			super("buffer underrun");
		}
	}
}
