package org.apache.poi.ddf;

/**
 * Drawing record: the number of shapes of a drawing and the last shape id used; the instance is the drawing id.
 */
public class EscherDgRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF008;

	private int numShapes;
	private int lastMSOSPID;

	public EscherDgRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		numShapes = readInt(data, pos + 0);
		lastMSOSPID = readInt(data, pos + 4);
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, 8);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos + 0, numShapes);
		writeInt(data, pos + 4, lastMSOSPID);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 8;
	}

	public int getNumShapes() {
		return numShapes;
	}

	public void setNumShapes(int numShapes) {
		this.numShapes = numShapes;
	}

	public int getLastMSOSPID() {
		return lastMSOSPID;
	}

	public void setLastMSOSPID(int lastMSOSPID) {
		this.lastMSOSPID = lastMSOSPID;
	}

	/**
	 * The drawing (group) id, kept in the record's instance.
	 */
	public short getDrawingGroupId() {
		return getInstance();
	}

}
