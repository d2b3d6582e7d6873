package org.apache.poi.ddf;

/**
 * Picks the record class by the record id of the header; containers (the container ids, and
 * version 0xF except for client data and client text boxes) become {@link EscherContainerRecord}s and records of unknown ids {@link EscherUnknownRecord}s.
 */
public class DefaultEscherRecordFactory implements EscherRecordFactory {

	@Override
	public EscherRecord createRecord(byte[] data, int offset) {
		short options = EscherRecord.readShort(data, offset);
		short recordId = EscherRecord.readShort(data, offset + 2);
		int id = recordId & 0xFFFF;
		EscherRecord record;
		if ((id >= 0xF000 && id <= 0xF005)
				|| ((options & 0x000F) == 0x000F && id != 0xF011 && id != 0xF00D)) {
			record = new EscherContainerRecord();
		} else if (id >= 0xF018 && id <= 0xF117) {
			record = new EscherBlipRecord();
		} else {
			switch (id) {
			case 0xF007: record = new EscherBSERecord(); break;
			case 0xF006: record = new EscherDggRecord(); break;
			case 0xF008: record = new EscherDgRecord(); break;
			case 0xF009: record = new EscherSpgrRecord(); break;
			case 0xF00A: record = new EscherSpRecord(); break;
			case 0xF00B: record = new EscherOptRecord(); break;
			case 0xF122: record = new EscherTertiaryOptRecord(); break;
			case 0xF00F: record = new EscherChildAnchorRecord(); break;
			case 0xF010: record = new EscherClientAnchorRecord(); break;
			case 0xF011: record = new EscherClientDataRecord(); break;
			case 0xF11E: record = new EscherSplitMenuColorsRecord(); break;
			default: record = new EscherUnknownRecord(); break;
			}
		}
		record.setRecordId(recordId);
		record.setOptions(options);
		return record;
	}
}
