package unnamed;

/**
 * A complex Escher property that holds an array: its data starts with the number of elements,
 * the number of elements allocated and the size of one element (16 bits each), followed by the
 * elements. An element size of 0xFFF0 stands for 4-byte elements.
 */
public class ArrayProperty extends EscherComplexProperty {

	private static final int HEADER_SIZE = 6;

	public ArrayProperty(short id, byte[] complexData) {
		super(id, complexData);
	}

	public int getNumElements() {
		byte[] data = getComplexData();
		if (data.length < 2) {
			return 0;
		}
		return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
	}

	/** The size in bytes of one element. */
	public int getSizeOfElements() {
		byte[] data = getComplexData();
		if (data.length < HEADER_SIZE) {
			return 0;
		}
		short size = (short) ((data[4] & 0xFF) | ((data[5] & 0xFF) << 8));
		// a negative size gives the element size in quarters
		return size < 0 ? (-size) >> 2 : size;
	}

	/** A copy of the bytes of the element at the index. */
	public byte[] getElement(int index) {
		int size = getSizeOfElements();
		byte[] result = new byte[size];
		System.arraycopy(getComplexData(), HEADER_SIZE + index * size, result, 0, size);
		return result;
	}
}
