/*
 * Holds a picture record's whole data part as one byte array. fillFields copies as many bytes as
 * the header length gives, and serialize writes a header carrying the array's length, so the
 * record size always follows the array.
 */
package org.apache.poi.ddf;

/**
 * A picture (blip) record; its data is the picture as stored in the file.
 */
public class EscherBlipRecord extends EscherRecord {

	private byte[] pictureData = new byte[0];

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		pictureData = new byte[bytesRemaining];
		System.arraycopy(data, offset + HEADER_SIZE, pictureData, 0, bytesRemaining);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, pictureData.length);
		System.arraycopy(pictureData, 0, data, offset + HEADER_SIZE, pictureData.length);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + pictureData.length;
	}

	public byte[] getPictureData() {
		return pictureData;
	}

	public void setPictureData(byte[] pictureData) {
		// A null array becomes an empty one, so serialize and getRecordSize keep working.
		this.pictureData = pictureData != null ? pictureData : new byte[0];
	}
}
