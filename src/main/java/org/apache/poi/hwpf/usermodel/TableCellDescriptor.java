package org.apache.poi.hwpf.usermodel;

/**
 * The descriptor of one table cell in a Word binary document (TC80, 20 bytes, part of the
 * sprmTDefTable operand): a flag word (bit 5 vertically merged, bit 6 first cell of a vertical
 * merge, bits 7-8 vertical alignment), the preferred width (two bytes) and the top, left, bottom
 * and right borders (four bytes each).
 */
public final class TableCellDescriptor implements Cloneable {

	/** The size of a descriptor in the file. */
	public static final int SIZE = 20;

	private static final int VERTICAL_MERGE = 0x0020;
	private static final int VERTICAL_MERGE_START = 0x0040;
	private static final int VERTICAL_ALIGNMENT = 0x0180;

	private short flags;
	private short width;
	private BorderCode topBorder = new BorderCode();
	private BorderCode leftBorder = new BorderCode();
	private BorderCode bottomBorder = new BorderCode();
	private BorderCode rightBorder = new BorderCode();

	public TableCellDescriptor() {
	}

	/** Reads the 20 bytes at the offset. */
	public static TableCellDescriptor read(byte[] data, int offset) {
		TableCellDescriptor descriptor = new TableCellDescriptor();
		descriptor.flags = (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
		descriptor.width = (short) ((data[offset + 2] & 0xFF) | ((data[offset + 3] & 0xFF) << 8));
		descriptor.topBorder = new BorderCode(data, offset + 4);
		descriptor.leftBorder = new BorderCode(data, offset + 8);
		descriptor.bottomBorder = new BorderCode(data, offset + 12);
		descriptor.rightBorder = new BorderCode(data, offset + 16);
		return descriptor;
	}

	/** Writes the 20 bytes at the offset. */
	public void serialize(byte[] data, int offset) {
		data[offset] = (byte) flags;
		data[offset + 1] = (byte) (flags >> 8);
		data[offset + 2] = (byte) width;
		data[offset + 3] = (byte) (width >> 8);
		topBorder.serialize(data, offset + 4);
		leftBorder.serialize(data, offset + 8);
		bottomBorder.serialize(data, offset + 12);
		rightBorder.serialize(data, offset + 16);
	}

	public boolean isVerticallyMerged() {
		return (flags & VERTICAL_MERGE) != 0;
	}

	/** Marks the cell as merged with the cell above (or as the start of such a merge). */
	public void setVerticallyMerged() {
		flags |= VERTICAL_MERGE;
	}

	public boolean isVerticalMergeStart() {
		return (flags & VERTICAL_MERGE_START) != 0;
	}

	/** Marks the cell as the first cell of a vertical merge. */
	public void setVerticalMergeStart() {
		flags |= VERTICAL_MERGE_START;
	}

	/** 0 top, 1 center, 2 bottom. */
	public byte getVerticalAlignment() {
		return (byte) ((flags & VERTICAL_ALIGNMENT) >> 7);
	}

	public void setVerticalAlignment(byte alignment) {
		flags = (short) ((flags & ~VERTICAL_ALIGNMENT) | ((alignment << 7) & VERTICAL_ALIGNMENT));
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public BorderCode getTopBorder() {
		return topBorder;
	}

	public void setTopBorder(BorderCode border) {
		topBorder = border;
	}

	public BorderCode getLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(BorderCode border) {
		leftBorder = border;
	}

	public BorderCode getBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(BorderCode border) {
		bottomBorder = border;
	}

	public BorderCode getRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(BorderCode border) {
		rightBorder = border;
	}

	@Override
	public TableCellDescriptor clone() {
		try {
			TableCellDescriptor copy = (TableCellDescriptor) super.clone();
			copy.topBorder = topBorder.clone();
			copy.leftBorder = leftBorder.clone();
			copy.bottomBorder = bottomBorder.clone();
			copy.rightBorder = rightBorder.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
