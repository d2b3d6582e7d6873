package org.apache.poi.hslf.model.textproperties;

/**
 * A text property whose value is a set of flags, each with a name and a bit.
 */
public class BitMaskTextProp extends TextProp {

	private final String[] subPropNames;
	private final int[] subPropMasks;

	public BitMaskTextProp(int sizeOfDataBlock, int maskInHeader, String overallName, String[] subPropNames) {
		super(sizeOfDataBlock, maskInHeader, overallName);
		this.subPropNames = subPropNames;
		this.subPropMasks = new int[subPropNames.length];
		for (int i = 0; i < subPropMasks.length; i++) {
			subPropMasks[i] = 1 << i;
		}
	}

	public String[] getSubPropNames() {
		return subPropNames;
	}

	/**
	 * Whether flag number idx is set.
	 */
	public boolean getSubValue(int idx) {
		return (getValue() & subPropMasks[idx]) != 0;
	}

	public void setSubValue(boolean value, int idx) {
		if (value) {
			setValue(getValue() | subPropMasks[idx]);
		} else {
			setValue(getValue() & ~subPropMasks[idx]);
		}
	}
}
