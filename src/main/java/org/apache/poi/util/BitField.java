package org.apache.poi.util;

/**
 * A group of bits (given by a mask) inside an int holder, as used in the flag words of the binary
 * formats: reads and writes the group's value, shifted down to bit 0.
 */
public class BitField {

	private final int mask;
	private final int shiftCount;

	public BitField(int mask) {
		this.mask = mask;
		this.shiftCount = mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask);
	}

	/**
	 * The value of the bits in the holder, shifted down so the lowest mask bit is bit 0.
	 */
	public int getValue(int holder) {
		return (holder & mask) >>> shiftCount;
	}

	/**
	 * The holder with the bits replaced by the value (shifted up into place).
	 */
	public int setValue(int holder, int value) {
		return (holder & ~mask) | ((value << shiftCount) & mask);
	}

	/**
	 * True when any of the bits is set in the holder.
	 */
	public boolean isSet(int holder) {
		return (holder & mask) != 0;
	}
}
