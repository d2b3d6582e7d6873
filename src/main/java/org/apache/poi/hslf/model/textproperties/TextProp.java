package org.apache.poi.hslf.model.textproperties;

/**
 * One character or paragraph property of a binary slide text style: its name, the bit that
 * announces it in the style's mask, the size of its value (2 or 4 bytes) and the value.
 */
public class TextProp implements Cloneable {

	private final int sizeOfDataBlock;
	private final int maskInHeader;
	private final String propName;
	private int dataValue;

	public TextProp(int sizeOfDataBlock, int maskInHeader, String propName) {
		this.sizeOfDataBlock = sizeOfDataBlock;
		this.maskInHeader = maskInHeader;
		this.propName = propName;
	}

	public String getName() {
		return propName;
	}

	/** The size of the value in bytes. */
	public int getSize() {
		return sizeOfDataBlock;
	}

	/** The bit of the style mask that says the property is present. */
	public int getMask() {
		return maskInHeader;
	}

	public int getValue() {
		return dataValue;
	}

	public void setValue(int value) {
		dataValue = value;
	}

	@Override
	public TextProp clone() {
		try {
			return (TextProp) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
