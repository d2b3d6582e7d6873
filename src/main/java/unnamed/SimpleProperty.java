/*
 * Holds an Escher property whose whole payload is one 32-bit value, written as six little-endian
 * bytes with an empty complex part.
 */
package unnamed;

/**
 * An Escher property whose whole value is its 32-bit value.
 */
public class SimpleProperty extends CharProperty {

	private final int value;

	public SimpleProperty(short id, int value) {
		super(id);
		this.value = value;
	}

	public SimpleProperty(short propertyNumber, boolean isComplex, boolean isBlipId, int value) {
		super(propertyNumber, isComplex, isBlipId);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int serializeSimplePart(byte[] data, int pos) {
		// Writes the 16-bit id and then the value, low byte first. For example, id 0x0123 with
		// value 0x12345678 gives 23 01 78 56 34 12.
		data[pos] = (byte) getId();
		data[pos + 1] = (byte) (getId() >>> 8);
		data[pos + 2] = (byte) value;
		data[pos + 3] = (byte) (value >>> 8);
		data[pos + 4] = (byte) (value >>> 16);
		data[pos + 5] = (byte) (value >>> 24);
		return 6;
	}

	@Override
	public int serializeComplexPart(byte[] data, int pos) {
		return 0;
	}

	@Override
	public String toString() {
		return "propNum: " + getPropertyNumber() + ", value: " + value;
	}
}
