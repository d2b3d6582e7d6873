package org.apache.poi.ddf;

/**
 * Anchor of a top-level shape. The full form holds flag, col1, dx1, row1, dy1, col2, dx2, row2,
 * dy2 as 16-bit values (18 bytes); shorter forms hold only the first values (a slide anchor uses
 * flag, col1, dx1, row1 as top, left, right, bottom).
 */
public class EscherClientAnchorRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF010;

	private static final int FULL_SIZE = 18;

	private final short[] values = new short[9];
	private int dataSize;

	public EscherClientAnchorRecord() {
		this(FULL_SIZE);
	}

	/**
	 * An anchor written with the given number of data bytes.
	 */
	public EscherClientAnchorRecord(int dataSize) {
		setRecordId(RECORD_ID);
		this.dataSize = dataSize;
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		dataSize = bytesRemaining;
		for (int i = 0; i < values.length && 2 * i + 2 <= bytesRemaining; i++) {
			values[i] = readShort(data, pos + 2 * i);
		}
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, dataSize);
		int pos = offset + HEADER_SIZE;
		for (int i = 0; 2 * i < dataSize; i++) {
			int value = i < values.length ? values[i] : 0;
			if (2 * i + 1 < dataSize) {
				writeShort(data, pos + 2 * i, value);
			} else {
				data[pos + 2 * i] = (byte) value;
			}
		}
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + dataSize;
	}

	public short getFlag() { return values[0]; }
	public void setFlag(short flag) { values[0] = flag; }
	public short getCol1() { return values[1]; }
	public void setCol1(short col1) { values[1] = col1; }
	public short getDx1() { return values[2]; }
	public void setDx1(short dx1) { values[2] = dx1; }
	public short getRow1() { return values[3]; }
	public void setRow1(short row1) { values[3] = row1; }
	public short getDy1() { return values[4]; }
	public void setDy1(short dy1) { values[4] = dy1; }
	public short getCol2() { return values[5]; }
	public void setCol2(short col2) { values[5] = col2; }
	public short getDx2() { return values[6]; }
	public void setDx2(short dx2) { values[6] = dx2; }
	public short getRow2() { return values[7]; }
	public void setRow2(short row2) { values[7] = row2; }
	public short getDy2() { return values[8]; }
	public void setDy2(short dy2) { values[8] = dy2; }
}
