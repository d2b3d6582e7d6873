/*
 * Parses a record without knowing its layout: a container's body becomes a run of child records
 * built by the factory, and any other body is copied as raw bytes. Writing emits a header with the
 * recomputed body length, then those bytes, then each child in list order.
 */
package org.apache.poi.ddf;

import java.util.ArrayList;
import java.util.List;

/**
 * A record whose layout is not interpreted; its data (or its children, for a container) is kept
 * so it can be written back unchanged.
 */
public class EscherUnknownRecord extends EscherRecord {

	private byte[] data = new byte[0];
	private List<EscherRecord> childRecords = new ArrayList<EscherRecord>();

	@Override
	public int fillFields(byte[] source, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(source, offset);
		// Clamps the stated length to what the array holds: if the header claims 100 bytes but
		// only 40 follow it, available is 40, and a negative remainder gives 0.
		int available = Math.max(0, Math.min(bytesRemaining, source.length - offset - HEADER_SIZE));
		int pos = offset + HEADER_SIZE;
		if (isContainerRecord()) {
			int end = pos + available;
			// A child is parsed only while a whole header fits before end, and each child's
			// fillFields result moves pos on, so children are read back to back.
			while (pos + HEADER_SIZE <= end) {
				EscherRecord child = recordFactory.createRecord(source, pos);
				int read = child.fillFields(source, pos, recordFactory);
				childRecords.add(child);
				pos += read;
			}
			data = new byte[0];
			return HEADER_SIZE + available;
		}
		data = new byte[available];
		System.arraycopy(source, pos, data, 0, available);
		return HEADER_SIZE + available;
	}

	@Override
	public int serialize(int offset, byte[] target) {
		int childSize = 0;
		for (EscherRecord child : childRecords) {
			childSize += child.getRecordSize();
		}
		writeHeader(target, offset, data.length + childSize);
		System.arraycopy(data, 0, target, offset + HEADER_SIZE, data.length);
		int pos = offset + HEADER_SIZE + data.length;
		for (EscherRecord child : childRecords) {
			pos += child.serialize(pos, target);
		}
		return pos - offset;
	}

	@Override
	public int getRecordSize() {
		int size = HEADER_SIZE + data.length;
		for (EscherRecord child : childRecords) {
			size += child.getRecordSize();
		}
		return size;
	}

	@Override
	public List<EscherRecord> getChildRecords() {
		return childRecords;
	}

	@Override
	public void setChildRecords(List<EscherRecord> childRecords) {
		this.childRecords = childRecords;
	}

	public byte[] getData() {
		return data;
	}
}
