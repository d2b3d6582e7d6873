package unnamed;

/**
 * One property of a shape's Escher property table (an Opt record): a 14-bit property number with
 * the blip-id and complex flags above it. The simple part is 6 bytes (id and a 32-bit value); a
 * complex property also has data after all simple parts.
 */
public abstract class CharProperty {

	private final short id;

	protected CharProperty(short id) {
		this.id = id;
	}

	protected CharProperty(short propertyNumber, boolean isComplex, boolean isBlipId) {
		this.id = (short) (propertyNumber | (isComplex ? 0x8000 : 0) | (isBlipId ? 0x4000 : 0));
	}

	/**
	 * The full id, flags included.
	 */
	public short getId() {
		return id;
	}

	public short getPropertyNumber() {
		return (short) (id & 0x3FFF);
	}

	public boolean isComplex() {
		return (id & 0x8000) != 0;
	}

	public boolean isBlipId() {
		return (id & 0x4000) != 0;
	}

	/**
	 * The bytes the property takes in the table: 6, plus the complex data.
	 */
	public int getPropertySize() {
		return 6;
	}

	/**
	 * Writes the id and value; returns the number of bytes written (6).
	 */
	public abstract int serializeSimplePart(byte[] data, int pos);

	/**
	 * Writes the complex data; returns the number of bytes written.
	 */
	public abstract int serializeComplexPart(byte[] data, int pos);
}
