package org.apache.poi.ddf;

/**
 * Creates the (still empty) record object for the record header at an offset of the data.
 */
public interface EscherRecordFactory {

	EscherRecord createRecord(byte[] data, int offset);
}
