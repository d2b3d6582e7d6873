package org.apache.poi.hwpf.usermodel;

import java.io.Serializable;

/**
 * Shading of the binary Word format (SHD, 2 bytes): foreground colour index (bits 0-4),
 * background colour index (bits 5-9) and pattern (bits 10-15; 0 clear, 1 solid, 2.. percentages
 * and hatchings).
 */
public final class ShadingDescriptor implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private short info;

	public ShadingDescriptor() {
	}

	/** Reads the 2 bytes at the offset. */
	public ShadingDescriptor(byte[] data, int offset) {
		info = (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}

	public ShadingDescriptor(short info) {
		this.info = info;
	}

	/**
	 * Shading of the pattern, background colour index and foreground colour index.
	 */
	public ShadingDescriptor(int pattern, byte backColor, byte foreColor) {
		info = (short) ((foreColor & 0x1F) | ((backColor & 0x1F) << 5) | ((pattern & 0x3F) << 10));
	}

	public byte getForeColor() {
		return (byte) (info & 0x1F);
	}

	public byte getBackColor() {
		return (byte) ((info >> 5) & 0x1F);
	}

	public int getPattern() {
		return (info >> 10) & 0x3F;
	}

	/** True when no shading is set. */
	public boolean isEmpty() {
		return info == 0;
	}

	/**
	 * The colour index the area shows: the foreground for a solid pattern, else the background.
	 */
	public byte getShadingColor() {
		return getPattern() == 1 ? getForeColor() : getBackColor();
	}

	public short toShort() {
		return info;
	}

	/** Writes the 2 bytes at the offset. */
	public void serialize(byte[] data, int offset) {
		data[offset] = (byte) info;
		data[offset + 1] = (byte) (info >>> 8);
	}

	@Override
	public ShadingDescriptor clone() {
		try {
			return (ShadingDescriptor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
