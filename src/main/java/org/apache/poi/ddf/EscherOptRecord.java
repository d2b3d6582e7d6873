package org.apache.poi.ddf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CharProperty;
import unnamed.EscherParser;

/**
 * The property table of a shape (fill, line, geometry, text ... properties); the instance is
 * the number of properties.
 */
public class EscherOptRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF00B;

	private List<CharProperty> properties = new ArrayList<CharProperty>();

	public EscherOptRecord() {
		setRecordId(RECORD_ID);
		setOptions((short) 0x0003);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		properties = new EscherParser().parseProperties(data, offset + HEADER_SIZE, getInstance());
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		writeHeader(data, offset, getPropertiesSize());
		int pos = offset + HEADER_SIZE;
		for (CharProperty property : properties) {
			pos += property.serializeSimplePart(data, pos);
		}
		for (CharProperty property : properties) {
			pos += property.serializeComplexPart(data, pos);
		}
		return pos - offset;
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + getPropertiesSize();
	}

	/**
	 * The instance always counts the properties.
	 */
	@Override
	public short getOptions() {
		setOptions((short) ((properties.size() << 4) | (super.getOptions() & 0x000F)));
		return super.getOptions();
	}

	private int getPropertiesSize() {
		int totalSize = 0;
		for (CharProperty property : properties) {
			totalSize += property.getPropertySize();
		}
		return totalSize;
	}

	/**
	 * The live list of properties.
	 */
	public List<CharProperty> getEscherProperties() {
		return properties;
	}

	public CharProperty getEscherProperty(int index) {
		return properties.get(index);
	}

	/**
	 * The first property with the given property number (the id without its complex and blip
	 * flags), or null when there is none.
	 */
	public CharProperty lookup(int propertyNumber) {
		for (CharProperty property : properties) {
			if (property.getPropertyNumber() == propertyNumber) {
				return property;
			}
		}
		return null;
	}

	public void addEscherProperty(CharProperty property) {
		properties.add(property);
	}

	/**
	 * Orders the properties by property number, as the format requires.
	 */
	public void sortProperties() {
		Collections.sort(properties, new Comparator<CharProperty>() {
			@Override
			public int compare(CharProperty p1, CharProperty p2) {
				return Short.compare(p1.getPropertyNumber(), p2.getPropertyNumber());
			}
		});
	}

	@Override
	public EscherOptRecord clone() {
		EscherOptRecord copy = (EscherOptRecord) super.clone();
		copy.properties = new ArrayList<CharProperty>(properties);
		return copy;
	}
}
