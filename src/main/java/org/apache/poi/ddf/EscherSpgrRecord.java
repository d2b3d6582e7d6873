/*
 * Keeps a group's rectangle as four ints, read in X1, Y1, X2, Y2 order from the 16 bytes after the
 * record header and written back in that same order; the setters only replace the stored values.
 */
package org.apache.poi.ddf;

/**
 * Shape group record: the coordinate system of a group's children.
 */
public class EscherSpgrRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF009;

	private int rectX1;
	private int rectY1;
	private int rectX2;
	private int rectY2;

	public EscherSpgrRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		// Only the first 16 body bytes are read, but the return value is the header size plus the
		// stated body length, so the caller's offset moves past the whole body even when it is
		// longer.
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		rectX1 = readInt(data, pos + 0);
		rectY1 = readInt(data, pos + 4);
		rectX2 = readInt(data, pos + 8);
		rectY2 = readInt(data, pos + 12);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		// The header always states a 16-byte body, whatever length was read, which keeps the
		// written length equal to getRecordSize.
		writeHeader(data, offset, 16);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos + 0, rectX1);
		writeInt(data, pos + 4, rectY1);
		writeInt(data, pos + 8, rectX2);
		writeInt(data, pos + 12, rectY2);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 16;
	}

	public int getRectX1() {
		return rectX1;
	}

	public void setRectX1(int rectX1) {
		this.rectX1 = rectX1;
	}

	public int getRectY1() {
		return rectY1;
	}

	public void setRectY1(int rectY1) {
		this.rectY1 = rectY1;
	}

	public int getRectX2() {
		return rectX2;
	}

	public void setRectX2(int rectX2) {
		this.rectX2 = rectX2;
	}

	public int getRectY2() {
		return rectY2;
	}

	public void setRectY2(int rectY2) {
		this.rectY2 = rectY2;
	}

}
