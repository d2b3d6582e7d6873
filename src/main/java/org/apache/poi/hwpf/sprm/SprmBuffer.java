package org.apache.poi.hwpf.sprm;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * A list of property modifiers (sprms) of the binary Word format as bytes, kept with an object
 * so its formatting can be written back; the sprms start at the given offset of the buffer.
 */
public final class SprmBuffer implements JsonPersistable {

	private byte[] buffer;
	private int offset;

	public SprmBuffer() {
		buffer = new byte[0];
	}

	public SprmBuffer(byte[] buffer, byte offset) {
		this.buffer = buffer;
		this.offset = offset;
	}

	/** The sprm bytes, without any bytes before the offset. */
	public byte[] toByteArray() {
		byte[] sprms = new byte[Math.max(0, buffer.length - offset)];
		System.arraycopy(buffer, offset, sprms, 0, sprms.length);
		return sprms;
	}

	@Override
	public void read(JsonObjectReader reader) throws IOException {
		byte[] stored = reader.readByteArray("buffer");
		buffer = stored != null ? stored : new byte[0];
		Integer storedOffset = reader.readInteger("offset");
		offset = storedOffset != null ? storedOffset.intValue() : 0;
	}

	@Override
	public void write(JsonWriter writer) throws IOException {
		writer.writeBytes(buffer, "buffer");
		writer.writeInteger(Integer.valueOf(offset), "offset");
	}
}
