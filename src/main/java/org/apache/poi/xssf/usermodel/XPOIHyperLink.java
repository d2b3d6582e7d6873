package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.CellRefs;
import unnamed.NamedEntry;

/**
 * A hyperlink of a sheet (hyperlink element): the cell range it covers (rows and columns counted
 * from 1), its address, the relationship that holds an external address, the document location
 * it points to, its display text and its kind (1 URL, 2 location in the workbook, 3 e-mail).
 */
public class XPOIHyperLink extends XPOIStubObject implements NamedEntry {
	public static final int TYPE_URL = 1;
	public static final int TYPE_DOCUMENT = 2;
	public static final int TYPE_EMAIL = 3;

	private int type;
	private String address;
	private String label;
	private String location;
	private String relId;
	private String sheetRelId;
	private int firstRow;
	private int lastRow;
	private int firstCol;
	private int lastCol;

	/**
	 * Reads ref, r:id, location and display. The link belongs to the given sheet, when known.
	 */
	public XPOIHyperLink(XmlPullParser parser, XPOISheet sheet) {
		super(parser);
		relId = getAttribute("id");
		location = getAttribute("location");
		label = getAttribute("display");
		type = relId != null ? TYPE_URL : TYPE_DOCUMENT;
		String ref = getAttribute("ref");
		if (ref != null) {
			String[] ends = ref.split(":");
			int[] first = parseCell(ends[0]);
			int[] last = ends.length > 1 ? parseCell(ends[1]) : first;
			firstCol = first[0];
			firstRow = first[1];
			lastCol = last[0];
			lastRow = last[1];
		}
		if (sheet != null && sheet.getSheetId() != null) {
			sheetRelId = sheet.getSheetId().getRelId();
		}
	}

	public XPOIHyperLink(String address, int type) {
		super();
		this.address = address;
		this.type = type;
	}

	/**
	 * Column and row, both counted from 1, of a reference such as "B3" or "$B$3".
	 */
	private static int[] parseCell(String ref) {
		return new int[] {CellRefs.parseColumnIndex(ref), CellRefs.parseRowIndex(ref)};
	}

	/**
	 * A separate link with the same values.
	 */
	public final XPOIHyperLink copy() {
		XPOIHyperLink link = new XPOIHyperLink(address, type);
		link.label = label;
		link.location = location;
		link.relId = relId;
		link.sheetRelId = sheetRelId;
		link.firstRow = firstRow;
		link.lastRow = lastRow;
		link.firstCol = firstCol;
		link.lastCol = lastCol;
		return link;
	}

	public final int getType() {
		return type;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getRelId() {
		return relId;
	}

	public final void setRelId(String relId) {
		this.relId = relId;
	}

	/**
	 * Relationship id of the sheet part the link belongs to.
	 */
	public final String getSheetRelId() {
		return sheetRelId;
	}

	public final void setSheetRelId(String sheetRelId) {
		this.sheetRelId = sheetRelId;
	}

	public final int getFirstRow() {
		return firstRow;
	}

	public final void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public final int getLastRow() {
		return lastRow;
	}

	public final void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public final int getFirstCol() {
		return firstCol;
	}

	public final void setFirstCol(int firstCol) {
		this.firstCol = firstCol;
	}

	public final int getLastCol() {
		return lastCol;
	}

	public final void setLastCol(int lastCol) {
		this.lastCol = lastCol;
	}

	// NamedEntry: the kind is the link type, the name its address, the value its address; the
	// start and end indexes are its first and last row, the offset and length its first and last
	// column.

	public final int getKind() {
		return type;
	}

	public final String getName() {
		return address;
	}

	public final void setValue(String value) {
		this.address = value;
	}

	public final int getStartIndex() {
		return firstRow;
	}

	public final int getEndIndex() {
		return lastRow;
	}

	public final int getOffset() {
		return firstCol;
	}

	public final int getLength() {
		return lastCol;
	}
}
