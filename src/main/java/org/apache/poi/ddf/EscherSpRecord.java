/*
 * Shape record holding 8 data bytes, the shape id and flags as little-endian ints, while the shape
 * type lives in the instance bits of the options. fillFields returns the header's length, so the
 * caller skips the whole record. serialize always writes 8 data bytes.
 */
package org.apache.poi.ddf;

/**
 * Shape record: the shape's id and flags; the instance is the shape type.
 */
public class EscherSpRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF00A;

	private int shapeId;
	private int flags;

	public EscherSpRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		shapeId = readInt(data, pos + 0);
		flags = readInt(data, pos + 4);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, 8);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos + 0, shapeId);
		writeInt(data, pos + 4, flags);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 8;
	}

	public int getShapeId() {
		return shapeId;
	}

	public void setShapeId(int shapeId) {
		this.shapeId = shapeId;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * The shape type (the record's instance).
	 */
	public short getShapeType() {
		// The type is the options shifted right by 4 bits; for example, options 0x0CA2 give 0xCA =
		// 202.
		return getInstance();
	}

}
