/*
 * Holds serialized objects in a single Android MemoryFile of 52428800 bytes, with a slot list
 * mapping each index to an {offset, length} pair. getObject copies a slot's bytes and deserializes
 * them, using the shared reader over the writer's buffer when the bytes fit and a fresh array when
 * they do not. reset empties the slot list down to one {0, 0} entry.
 */
package unnamed;

import android.os.MemoryFile;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class MemoryStorage {
	/**
	 * Eagerly created single instance; TempStorage takes it in a static initializer.
	 */
	private static MemoryStorage instance = new MemoryStorage();
	private MemoryFile memoryFile;

	// each entry holds {offset, length} of a stored object in the memory file
	private List<int[]> slots;
	private XmlByteBuffer writer;
	private ByteBufferInputStream reader;
	private boolean dirty;

	private MemoryStorage() {
		try {
			memoryFile = new MemoryFile("qo-memory-storage", 52428800);
			memoryFile.allowPurging(false);
			slots = new ArrayList<int[]>(2048);
			// reset must follow the slots assignment because it does nothing while slots is null.
			reset();
			writer = new XmlByteBuffer();
			// reader wraps the writer's own array, so small slots are read into and deserialized
			// from that shared buffer.
			reader = new ByteBufferInputStream(writer.getBuffer());
		} catch (Exception exc) {
			AppLog.logException("Can not create memory file of 52428800 bytes: ", exc);
			// With a null memory file, readBytes returns null for every non-reserved index, so
			// getObject yields null.
			memoryFile = null;
		}
	}

	private int slotLength(int index) {
		return Integer.valueOf(slots.get(index)[1]);
	}

	public static MemoryStorage getInstance() {
		return instance;
	}

	private Serializable readObject(int index, ByteBufferInputStream outputStream) {
		Serializable obj = null;
		// reserved indexes that never hold a stored object
		switch (index) {
		// Index -1 and the two values just above the file size return null before any read, so the
		// finally reset below does not run for them.
		case -1:
		case 52428801:
		case 52428802:
			return null;
		}

		try {
			byte[] buffer = readBytes(index, outputStream.getBuffer());
			if (buffer == null) {
				return null;
			}

			ObjectInputStream input = null;
			// The same length test as readBytes, so it tells whether buffer is a new array or the
			// shared one.
			if (slotLength(index) > outputStream.getBuffer().length) {
				input = new ObjectInputStream(new ByteBufferInputStream(buffer));
			} else {
				input = new ObjectInputStream(outputStream);
			}
			obj = (Serializable) input.readObject();
			input.close();
		} catch (Exception ioe) {
			AppLog.logException("Can not load object from memory file: ", ioe);
			obj = null;
		} finally {
			if (outputStream != null) {
				// Runs after every attempt past the reserved-index check, including the null
				// return at 417.
				outputStream.reset();
			}
		}
		return obj;
	}

	private byte[] readBytes(int index, byte[] buffer) {
		byte[] readBuffer = buffer;
		switch (index) {
		case -1:
		case 52428801:
		case 52428802:
			// The reserved indexes give back the caller's buffer untouched.
			return readBuffer;
		}
		if (memoryFile == null) {
			return null;
		}
		try {
			int[] position = slots.get(index);
			int totalOffset = position[0];
			int totalLength = slotLength(index);
			// Example: with a 1024-byte shared buffer and slot {100, 5000}, a new 5000-byte array
			// is filled from offset 100. A 300-byte slot fills only the first 300 bytes of the
			// shared buffer.
			if (totalLength > readBuffer.length + 0) {
				readBuffer = new byte[totalLength];
				memoryFile.readBytes(readBuffer, totalOffset, 0, totalLength);
			} else {
				memoryFile.readBytes(readBuffer, totalOffset, 0, totalLength);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			AppLog.logException("Invalid index " + index
					+ ", max allowed index is " + (slots.size() - 1), e);
			readBuffer = null;
		} catch (Exception e) {
			AppLog.logException("Can not load bytes from memory file: ", e);
			readBuffer = null;
		}
		return readBuffer;
	}

	/**
	 * Synchronized because every call reads through the one shared reader and buffer.
	 */
	public final synchronized Serializable getObject(int index) {
		return readObject(index, reader);
	}

	public final synchronized void reset() {
		if (slots != null) {
			slots.clear();
			// Slot 0 always exists after a reset, as an empty {0, 0} entry.
			slots.add(new int[] { 0, 0 });
			dirty = false;
		}
	}
}
