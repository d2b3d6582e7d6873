/*
 * Reads and writes a blip store entry: 36 fixed bytes after the 8-byte header, then an optional
 * nested picture record, then any leftover bytes, which are kept verbatim so they are written
 * back. fillFields asks the factory for the nested record and parses it only when it is a blip
 * record. serialize works out the header length from the fixed part, the blip size and the
 * leftover bytes, the same sum that getRecordSize adds to the header.
 */
package org.apache.poi.ddf;

/**
 * Blip store entry: describes one picture of the document (its types, checksum, size, number of
 * references and offset in the picture stream), optionally followed by the picture record itself.
 */
public class EscherBSERecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF007;

	/**
	 * Fixed part is 2 type bytes, a 16-byte uid, a 2-byte tag, three 4-byte ints (size, ref,
	 * offset) and 4 single bytes: 2+16+2+12+4 = 36.
	 */
	private static final int FIXED_SIZE = 36;

	private byte blipTypeWin32;
	private byte blipTypeMacOS;
	private byte[] uid = new byte[16];
	private short tag;
	private int size;
	private int ref;
	private int offset;
	private byte usage;
	private byte name;
	private byte unused2;
	private byte unused3;
	private EscherBlipRecord blipRecord;
	/**
	 * Holds the bytes after the fixed part that the blip record did not consume. Starts empty so
	 * that serialize and getRecordSize need no null check.
	 */
	private byte[] remainingData = new byte[0];

	public EscherBSERecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		blipTypeWin32 = data[pos];
		blipTypeMacOS = data[pos + 1];
		System.arraycopy(data, pos + 2, uid, 0, 16);
		tag = readShort(data, pos + 18);
		size = readInt(data, pos + 20);
		ref = readInt(data, pos + 24);
		this.offset = readInt(data, pos + 28);
		usage = data[pos + 32];
		name = data[pos + 33];
		unused2 = data[pos + 34];
		unused3 = data[pos + 35];
		bytesRemaining -= FIXED_SIZE;
		int bytesRead = 0;
		// A nested record is looked for only when data follows the fixed part. If the factory
		// returns another class, it is not parsed, bytesRead stays 0, and all the bytes end up in
		// remainingData.
		if (bytesRemaining > 0) {
			EscherRecord record = recordFactory.createRecord(data, pos + FIXED_SIZE);
			if (record instanceof EscherBlipRecord) {
				blipRecord = (EscherBlipRecord) record;
				bytesRead = blipRecord.fillFields(data, pos + FIXED_SIZE, recordFactory);
			}
		}
		// Example: a header length of 144 with a 108-byte blip record (8 header + 100 data) leaves
		// bytesRemaining 108 and bytesRead 108, so rest is 0. A header length under 36 makes
		// bytesRemaining negative, which is clamped to 0.
		int rest = Math.max(0, bytesRemaining - bytesRead);
		remainingData = new byte[rest];
		System.arraycopy(data, pos + FIXED_SIZE + bytesRead, remainingData, 0, rest);
		return HEADER_SIZE + FIXED_SIZE + bytesRead + rest;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		// The header length excludes the 8 header bytes themselves, so it equals getRecordSize()
		// minus HEADER_SIZE.
		int blipSize = blipRecord != null ? blipRecord.getRecordSize() : 0;
		writeHeader(data, offset, FIXED_SIZE + blipSize + remainingData.length);
		int pos = offset + HEADER_SIZE;
		data[pos] = blipTypeWin32;
		data[pos + 1] = blipTypeMacOS;
		System.arraycopy(uid, 0, data, pos + 2, 16);
		writeShort(data, pos + 18, tag);
		writeInt(data, pos + 20, size);
		writeInt(data, pos + 24, ref);
		writeInt(data, pos + 28, this.offset);
		data[pos + 32] = usage;
		data[pos + 33] = name;
		data[pos + 34] = unused2;
		data[pos + 35] = unused3;
		// Moves past the fixed part so that the blip record and then the leftover bytes follow in
		// the order they were read.
		pos += FIXED_SIZE;
		if (blipRecord != null) {
			pos += blipRecord.serialize(pos, data);
		}
		System.arraycopy(remainingData, 0, data, pos, remainingData.length);
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + FIXED_SIZE + (blipRecord != null ? blipRecord.getRecordSize() : 0)
				+ remainingData.length;
	}

	public byte getBlipTypeWin32() { return blipTypeWin32; }
	public void setBlipTypeWin32(byte blipTypeWin32) { this.blipTypeWin32 = blipTypeWin32; }
	public byte getBlipTypeMacOS() { return blipTypeMacOS; }
	public void setBlipTypeMacOS(byte blipTypeMacOS) { this.blipTypeMacOS = blipTypeMacOS; }

	/**
	 * The 16-byte checksum of the picture; a shorter array is padded with zeros.
	 */
	public void setUid(byte[] uid) {
		// Uses a fresh array so the caller's array is not shared; only the first 16 input bytes
		// are copied.
		this.uid = new byte[16];
		System.arraycopy(uid, 0, this.uid, 0, Math.min(16, uid.length));
	}

	public short getTag() { return tag; }
	public void setTag(short tag) { this.tag = tag; }
	/** The size of the picture in the picture stream. */
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	/** The number of shapes that use the picture. */
	public int getRef() { return ref; }
	public void setRef(int ref) { this.ref = ref; }
	/** The offset of the picture in the picture (delay) stream. */
	public int getOffset() { return offset; }
	public void setOffset(int offset) { this.offset = offset; }
	public EscherBlipRecord getBlipRecord() { return blipRecord; }
	public void setBlipRecord(EscherBlipRecord blipRecord) { this.blipRecord = blipRecord; }
}
