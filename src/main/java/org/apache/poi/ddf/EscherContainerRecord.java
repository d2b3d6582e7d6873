/*
 * Holds an ordered, editable list of child records. Parsing asks the factory for each child and
 * lets the child parse itself, so nested containers recurse. Size and serialization both sum the
 * current children, so the header length always follows the list. clone copies the children one by
 * one.
 */
package org.apache.poi.ddf;

import java.util.ArrayList;
import java.util.List;

/**
 * A record that holds other records (version 0xF): drawing group, drawing, shape group and shape
 * containers, the blip store ...
 */
public class EscherContainerRecord extends EscherRecord {

	private List<EscherRecord> childRecords = new ArrayList<EscherRecord>();

	public EscherContainerRecord() {
		setOptions((short) 0x000F);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int bytesWritten = HEADER_SIZE;
		int pos = offset + HEADER_SIZE;
		// Stops when the header length is used up or no full child header fits in the array.
		// Example: a length of 24 with children of 16 and 8 bytes gives two passes.
		while (bytesRemaining > 0 && pos + HEADER_SIZE <= data.length) {
			EscherRecord child = recordFactory.createRecord(data, pos);
			int childBytesWritten = child.fillFields(data, pos, recordFactory);
			bytesWritten += childBytesWritten;
			pos += childBytesWritten;
			bytesRemaining -= childBytesWritten;
			childRecords.add(child);
		}
		return bytesWritten;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		int remainingBytes = 0;
		for (EscherRecord child : childRecords) {
			remainingBytes += child.getRecordSize();
		}
		// The children's total is needed before any child is written, because the header comes
		// first.
		writeHeader(data, offset, remainingBytes);
		int pos = offset + HEADER_SIZE;
		for (EscherRecord child : childRecords) {
			pos += child.serialize(pos, data);
		}
		// Returns the bytes written, header included, measured from the start offset.
		return pos - offset;
	}

	@Override
	public int getRecordSize() {
		int childRecordsSize = 0;
		for (EscherRecord child : childRecords) {
			childRecordsSize += child.getRecordSize();
		}
		return HEADER_SIZE + childRecordsSize;
	}

	/**
	 * The live list of children.
	 */
	@Override
	public List<EscherRecord> getChildRecords() {
		return childRecords;
	}

	@Override
	public void setChildRecords(List<EscherRecord> childRecords) {
		// Passing back the list from getChildRecords keeps that same live list instead of swapping
		// in a copy.
		if (childRecords == this.childRecords) {
			return;
		}
		// Copies the list, so later changes to the caller's list do not reach this record.
		this.childRecords = new ArrayList<EscherRecord>(childRecords);
	}

	public void addChildRecord(EscherRecord record) {
		childRecords.add(record);
	}

	public EscherRecord getChild(int index) {
		return childRecords.get(index);
	}

	/**
	 * The first child with the record id, or null.
	 */
	public EscherRecord getChildById(short recordId) {
		for (EscherRecord child : childRecords) {
			if (child.getRecordId() == recordId) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The shape record (Sp) among the children, or null.
	 */
	public EscherSpRecord getShapeRecord() {
		for (EscherRecord child : childRecords) {
			if (child instanceof EscherSpRecord) {
				return (EscherSpRecord) child;
			}
		}
		return null;
	}

	@Override
	public EscherContainerRecord clone() {
		EscherContainerRecord copy = (EscherContainerRecord) super.clone();
		// super.clone alone would share the list; cloning each child lets the copy be edited
		// without touching the original's children.
		copy.childRecords = new ArrayList<EscherRecord>(childRecords.size());
		for (EscherRecord child : childRecords) {
			copy.childRecords.add(child.clone());
		}
		return copy;
	}
}
