package org.apache.poi.ddf;

/**
 * Client data of a shape: data of the host application (for a slide shape, its own records),
 * kept as bytes.
 */
public class EscherClientDataRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF011;

	private byte[] remainingData = new byte[0];

	public EscherClientDataRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		remainingData = new byte[bytesRemaining];
		System.arraycopy(data, offset + HEADER_SIZE, remainingData, 0, bytesRemaining);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, remainingData.length);
		System.arraycopy(remainingData, 0, data, offset + HEADER_SIZE, remainingData.length);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + remainingData.length;
	}

	public byte[] getRemainingData() {
		return remainingData;
	}

	/**
	 * A null array counts as no data.
	 */
	public void setRemainingData(byte[] remainingData) {
		this.remainingData = remainingData != null ? remainingData : new byte[0];
	}
}
