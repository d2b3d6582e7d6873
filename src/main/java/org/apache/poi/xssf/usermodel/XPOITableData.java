/*
 * Holds a table's reference, id, name, display name and total-row flag as plain strings. Each is
 * filled by its setter, except name, which only arrives through onStringChanged16. The parser
 * passed to the constructor goes straight to the superclass.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOITableData extends XPOIStubObject {
	private String reference;
	private String id;
	private String name;
	private String displayName;
	/**
	 * Kept as the string passed in, not converted to a boolean.
	 */
	private String totalRowShown;

	public XPOITableData(XmlPullParser parser) {
		super(parser);
	}

	public final String getReference() {
		return reference;
	}

	public final void setReference(String reference) {
		this.reference = reference;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * The only place name is assigned; getName returns null until this is called.
	 */
	@Override
	public final void onStringChanged16(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setDisplayName(String attribute) {
		displayName = attribute;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setTotalRowShown(String attribute) {
		totalRowShown = attribute;
	}

	public final String getTotalRowShown() {
		return totalRowShown;
	}
}
