package org.apache.poi.ddf;

import java.util.Collections;
import java.util.List;

/**
 * Base of the Escher (Office drawing) records of the binary formats. Every record starts with an
 * 8-byte header: options (version in the low 4 bits, instance above), record id, and the length of
 * the data that follows. Numbers are little-endian.
 */
public abstract class EscherRecord implements Cloneable {

	protected static final int HEADER_SIZE = 8;

	private short options;
	private short recordId;

	public EscherRecord() {
	}

	/**
	 * Reads the record from the data at the offset; returns the number of bytes read.
	 */
	public abstract int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory);

	/**
	 * Writes the record into the data at the offset; returns the number of bytes written.
	 */
	public abstract int serialize(int offset, byte[] data);

	/**
	 * The size of the record including its header.
	 */
	public abstract int getRecordSize();

	/**
	 * The record with its header as bytes.
	 */
	public byte[] serialize() {
		byte[] data = new byte[getRecordSize()];
		serialize(0, data);
		return data;
	}

	/**
	 * Reads the header; returns the length of the data after it.
	 */
	protected int readHeader(byte[] data, int offset) {
		options = readShort(data, offset);
		recordId = readShort(data, offset + 2);
		return readInt(data, offset + 4);
	}

	protected void writeHeader(byte[] data, int offset, int remainingBytes) {
		writeShort(data, offset, getOptions());
		writeShort(data, offset + 2, recordId);
		writeInt(data, offset + 4, remainingBytes);
	}

	public short getRecordId() {
		return recordId;
	}

	public void setRecordId(short recordId) {
		this.recordId = recordId;
	}

	public short getOptions() {
		return options;
	}

	public void setOptions(short options) {
		this.options = options;
	}

	/**
	 * The instance: the options without the 4 version bits.
	 */
	public short getInstance() {
		return (short) ((options & 0xFFFF) >>> 4);
	}

	public boolean isContainerRecord() {
		return (options & 0x000F) == 0x000F;
	}

	/**
	 * The child records; a plain record has none (an empty, unmodifiable list).
	 */
	public List<EscherRecord> getChildRecords() {
		return Collections.emptyList();
	}

	public void setChildRecords(List<EscherRecord> childRecords) {
		throw new UnsupportedOperationException("This record does not support child records.");
	}

	@Override
	public EscherRecord clone() {
		try {
			return (EscherRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}

	static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}

	static void writeShort(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
	}

	static void writeInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
		data[offset + 2] = (byte) (value >>> 16);
		data[offset + 3] = (byte) (value >>> 24);
	}
}
