package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the property table of an Escher Opt record: the simple parts (6 bytes each) come first,
 * then the data of the complex properties in the same order.
 */
public class EscherParser {

	/**
	 * Reads numProperties properties starting at offset.
	 */
	public List<CharProperty> parseProperties(byte[] data, int offset, short numProperties) {
		List<CharProperty> results = new ArrayList<CharProperty>();
		List<Integer> complexLengths = new ArrayList<Integer>();
		int pos = offset;
		for (int i = 0; i < numProperties && pos + 6 <= data.length; i++) {
			short id = (short) ((data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8));
			int value = (data[pos + 2] & 0xFF) | ((data[pos + 3] & 0xFF) << 8)
					| ((data[pos + 4] & 0xFF) << 16) | ((data[pos + 5] & 0xFF) << 24);
			pos += 6;
			if ((id & 0x8000) != 0) {
				results.add(null);
				complexLengths.add(Integer.valueOf(value));
			} else {
				results.add(new SimpleProperty(id, value));
				complexLengths.add(null);
			}
		}
		// the complex data follows the simple parts, in property order
		for (int i = 0; i < results.size(); i++) {
			Integer length = complexLengths.get(i);
			if (length == null) {
				continue;
			}
			short id = (short) ((data[offset + 6 * i] & 0xFF) | ((data[offset + 6 * i + 1] & 0xFF) << 8));
			int available = Math.max(0, Math.min(length.intValue(), data.length - pos));
			byte[] complexData = new byte[available];
			System.arraycopy(data, pos, complexData, 0, available);
			pos += available;
			results.set(i, isArrayProperty(id) ? new ArrayProperty(id, complexData)
					: new EscherComplexProperty(id, complexData));
		}
		return results;
	}

	/**
	 * True for the properties whose complex data is an array: the vertices (0x145) and segment
	 * info (0x146) of a free-form shape and the shade colours of a gradient fill (0x197).
	 */
	private static boolean isArrayProperty(short id) {
		int number = id & 0x3FFF;
		return number == 0x145 || number == 0x146 || number == 0x197;
	}
}
