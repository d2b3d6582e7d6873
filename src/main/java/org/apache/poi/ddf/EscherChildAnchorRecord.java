/*
 * Reads and writes a child anchor as four little-endian ints (dx1, dy1, dx2, dy2) following the
 * 8-byte header, for 16 data bytes in all. Only the fixed 16-byte layout is written out.
 */
package org.apache.poi.ddf;

/**
 * Anchor of a shape inside a group, in the group's coordinates.
 */
public class EscherChildAnchorRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF00F;

	private int dx1;
	private int dy1;
	private int dx2;
	private int dy2;

	public EscherChildAnchorRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		dx1 = readInt(data, pos + 0);
		dy1 = readInt(data, pos + 4);
		dx2 = readInt(data, pos + 8);
		dy2 = readInt(data, pos + 12);
		// Returns the length taken from the header, not 16, so the caller's position moves past
		// the whole record even if it holds more data than the four ints.
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		// The data length is fixed at 16 whatever length the record had when it was read.
		writeHeader(data, offset, 16);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos + 0, dx1);
		writeInt(data, pos + 4, dy1);
		writeInt(data, pos + 8, dx2);
		writeInt(data, pos + 12, dy2);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 16;
	}

	public int getDx1() {
		return dx1;
	}

	public void setDx1(int dx1) {
		this.dx1 = dx1;
	}

	public int getDy1() {
		return dy1;
	}

	public void setDy1(int dy1) {
		this.dy1 = dy1;
	}

	public int getDx2() {
		return dx2;
	}

	public void setDx2(int dx2) {
		this.dx2 = dx2;
	}

	public int getDy2() {
		return dy2;
	}

	public void setDy2(int dy2) {
		this.dy2 = dy2;
	}

}
