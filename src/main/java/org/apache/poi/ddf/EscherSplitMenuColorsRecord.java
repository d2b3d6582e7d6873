/*
 * Stores four colour ints that fillFields copies from the 16 bytes after the header, color1 to
 * color4 at offsets 0, 4, 8 and 12, and that serialize writes back at the same offsets.
 */
package org.apache.poi.ddf;

/**
 * The four colours of the split menu of the drawing tools.
 */
public class EscherSplitMenuColorsRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF11E;

	private int color1;
	private int color2;
	private int color3;
	private int color4;

	public EscherSplitMenuColorsRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		// bytesRemaining comes from the header and is used only for the returned length; it does
		// not bound the four reads below.
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		color1 = readInt(data, pos + 0);
		color2 = readInt(data, pos + 4);
		color3 = readInt(data, pos + 8);
		color4 = readInt(data, pos + 12);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		// The body length is fixed at 16 and the return value is getRecordSize, so the bytes
		// written and the size reported agree.
		writeHeader(data, offset, 16);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos + 0, color1);
		writeInt(data, pos + 4, color2);
		writeInt(data, pos + 8, color3);
		writeInt(data, pos + 12, color4);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 16;
	}

	public int getColor1() {
		return color1;
	}

	public void setColor1(int color1) {
		this.color1 = color1;
	}

	public int getColor2() {
		return color2;
	}

	public void setColor2(int color2) {
		this.color2 = color2;
	}

	public int getColor3() {
		return color3;
	}

	public void setColor3(int color3) {
		this.color3 = color3;
	}

	public int getColor4() {
		return color4;
	}

	public void setColor4(int color4) {
		this.color4 = color4;
	}

}
