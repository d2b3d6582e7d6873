/*
 * Holds an Escher property whose data is written in two steps: serializeSimplePart writes the id
 * and data length, and serializeComplexPart writes the data bytes.
 */
package unnamed;

/**
 * An Escher property with data of its own (vertices, names, pictures ...); the simple part holds
 * the data's length.
 */
public class EscherComplexProperty extends CharProperty {

	private byte[] complexData;

	public EscherComplexProperty(short id, byte[] complexData) {
		super(id);
		// Null data becomes an empty array, so the size, length and copy steps still work and
		// write a length of 0.
		this.complexData = complexData != null ? complexData : new byte[0];
	}

	public byte[] getComplexData() {
		return complexData;
	}

	@Override
	public int getPropertySize() {
		// Six bytes of id and length plus the data, so 10 data bytes give 16.
		return 6 + complexData.length;
	}

	@Override
	public int serializeSimplePart(byte[] data, int pos) {
		int length = complexData.length;
		// The id and then the length are written low byte first.
		data[pos] = (byte) getId();
		data[pos + 1] = (byte) (getId() >>> 8);
		data[pos + 2] = (byte) length;
		data[pos + 3] = (byte) (length >>> 8);
		data[pos + 4] = (byte) (length >>> 16);
		data[pos + 5] = (byte) (length >>> 24);
		return 6;
	}

	@Override
	public int serializeComplexPart(byte[] data, int pos) {
		System.arraycopy(complexData, 0, data, pos, complexData.length);
		return complexData.length;
	}
}
