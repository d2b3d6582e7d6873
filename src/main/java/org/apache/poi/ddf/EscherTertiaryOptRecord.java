package org.apache.poi.ddf;

/**
 * The second property table of a shape (properties added by later versions of the format).
 */
public class EscherTertiaryOptRecord extends EscherOptRecord {

	public static final short RECORD_ID = (short) 0xF122;

	public EscherTertiaryOptRecord() {
		setRecordId(RECORD_ID);
	}
}
