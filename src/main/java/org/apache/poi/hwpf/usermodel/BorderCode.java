package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

/**
 * A border of the binary Word format (BRC, 4 bytes): line width in eighths of a point, border
 * type, colour index, space to the text in points, shadow and frame flags. All bits set
 * (0xFFFFFFFF) is the "nil" border that explicitly removes an inherited border; all bits clear
 * is an empty border.
 */
public final class BorderCode implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private static final int NIL = 0xFFFFFFFF;

	private int info;

	public BorderCode() {
	}

	/**
	 * Reads the 4 bytes at the offset.
	 */
	public BorderCode(byte[] data, int offset) {
		info = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}

	/**
	 * A border of the width (eighths of a point), type and colour index.
	 */
	public BorderCode(int lineWidth, int borderType, short colorIndex) {
		info = (lineWidth & 0xFF) | ((borderType & 0xFF) << 8) | ((colorIndex & 0xFF) << 16);
	}

	/** True for the "nil" border. */
	public boolean isNil() {
		return info == NIL;
	}

	/** Makes this the "nil" border. */
	public void setNil() {
		info = NIL;
	}

	/** True when no bit is set. */
	public boolean isEmpty() {
		return info == 0;
	}

	/** Clears the border. */
	public void setEmpty() {
		info = 0;
	}

	/** The line width in eighths of a point. */
	public int getLineWidth() {
		return info & 0xFF;
	}

	/** The border type (single, double, dotted ...). */
	public int getBorderType() {
		return (info >>> 8) & 0xFF;
	}

	/** The colour index (0 auto, 1 black ... 16 light grey). */
	public short getColor() {
		return (short) ((info >>> 16) & 0xFF);
	}

	/** The space between border and text, in points. */
	public int getSpace() {
		return (info >>> 24) & 0x1F;
	}

	public boolean isShadow() {
		return (info & 0x20000000) != 0;
	}

	public boolean isFrame() {
		return (info & 0x40000000) != 0;
	}

	/** The 4 bytes as one little-endian int. */
	public int toInt() {
		return info;
	}

	/** Writes the 4 bytes at the offset. */
	public void serialize(byte[] data, int offset) {
		data[offset] = (byte) info;
		data[offset + 1] = (byte) (info >>> 8);
		data[offset + 2] = (byte) (info >>> 16);
		data[offset + 3] = (byte) (info >>> 24);
	}

	@Override
	public BorderCode clone() {
		try {
			return (BorderCode) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BorderCode && ((BorderCode) o).info == info;
	}

	@Override
	public int hashCode() {
		return info;
	}
}
