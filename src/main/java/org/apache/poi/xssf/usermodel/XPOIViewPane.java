/*
 * Holds a sheet view's pane settings in fields that callers set one by one. The no-argument
 * constructor reads nothing, so both splits, the left column and the top row start at 0, state
 * starts null and the active pane starts at TOP_LEFT.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * The pane of a sheet view (pane element): horizontal and vertical split, top-left visible cell,
 * active pane and state (split, frozen, frozenSplit).
 */
public class XPOIViewPane extends XPOIStubObject {
	/** active pane codes */
	public static final byte BOTTOM_RIGHT = 0;
	public static final byte TOP_RIGHT = 1;
	public static final byte BOTTOM_LEFT = 2;
	public static final byte TOP_LEFT = 3;

	/**
	 * Both splits are stored as given, with no unit conversion.
	 */
	private double xSplit;
	private double ySplit;
	private int leftColumn;
	private int topRow;
	private byte activePane = TOP_LEFT;
	private String state;

	public XPOIViewPane() {
		super();
	}

	public final double getXSplit() {
		return xSplit;
	}

	public final void setXSplit(double xSplit) {
		this.xSplit = xSplit;
	}

	public final double getYSplit() {
		return ySplit;
	}

	public final void setYSplit(double ySplit) {
		this.ySplit = ySplit;
	}

	public final int getLeftColumn() {
		return leftColumn;
	}

	public final void setLeftColumn(int leftColumn) {
		this.leftColumn = leftColumn;
	}

	public final int getTopRow() {
		return topRow;
	}

	public final void setTopRow(int topRow) {
		this.topRow = topRow;
	}

	public final byte getActivePane() {
		return activePane;
	}

	/**
	 * Stores the code unchecked; a value outside 0 to 3 is kept as given.
	 */
	public final void setActivePane(byte activePane) {
		this.activePane = activePane;
	}

	/**
	 * Takes the activePane attribute: bottomRight, topRight, bottomLeft or topLeft.
	 */
	public final void setActivePane(String activePane) {
		// Matches are exact and case-sensitive; "topLeft", null and any unknown name all fall to
		// the last branch and give TOP_LEFT.
		if ("bottomRight".equals(activePane)) {
			this.activePane = BOTTOM_RIGHT;
		} else if ("topRight".equals(activePane)) {
			this.activePane = TOP_RIGHT;
		} else if ("bottomLeft".equals(activePane)) {
			this.activePane = BOTTOM_LEFT;
		} else {
			this.activePane = TOP_LEFT;
		}
	}

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}
}
