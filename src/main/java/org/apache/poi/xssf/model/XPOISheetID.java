package org.apache.poi.xssf.model;

import java.io.Serializable;

/**
 * A sheet entry of the workbook part (sheet element): the sheet's name, its sheetId, its state
 * (hidden, veryHidden, or null when visible), the relationship id of its part, and the shared id
 * of the loaded sheet object.
 */
public class XPOISheetID implements Serializable {
	private String relId;
	private final int sheetId;
	private String name;
	private String state;
	private int sharedId = -1;

	public XPOISheetID(String relId, int sheetId, String name) {
		this.relId = relId;
		this.sheetId = sheetId;
		this.name = name;
	}

	public final String getRelId() {
		return relId;
	}

	public final void setRelId(String relId) {
		this.relId = relId;
	}

	public final int getSheetId() {
		return sheetId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}

	/**
	 * The shared id the loaded sheet registered under, -1 until it is loaded.
	 */
	public final int getSharedId() {
		return sharedId;
	}

	public final void setSharedId(int sharedId) {
		this.sharedId = sharedId;
	}
}
