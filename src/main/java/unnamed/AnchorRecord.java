/*
 * Mirrors the from and to cells and offsets of an XPOIAnchor in fields, so getters read the copies
 * and setters update both the copy and the anchor. Removal and grouping are not copied: they are
 * asked of the anchor each time.
 */
package unnamed;

import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOICoord;

/**
 * A picture of a sheet drawing: the image bytes and where the picture is anchored. The
 * position is read from the drawing anchor when the record is made and again by refreshAnchor;
 * changes made through the setters are written to the anchor as well.
 */
public final class AnchorRecord implements ByteDataSeriesPoint {
	private final XPOIAnchor anchor;
	private final byte[] data;
	/**
	 * Cached copies; a change made directly on the anchor shows here only after refreshAnchor.
	 */
	private int fromRow;
	private int fromCol;
	private int toRow;
	private int toCol;
	/**
	 * X values are column offsets and Y values row offsets, in the anchor's own units.
	 */
	private long fromX;
	private long fromY;
	private long toX;
	private long toY;

	public AnchorRecord(XPOIAnchor anchor, byte[] data) {
		this.anchor = anchor;
		this.data = data;
		refreshAnchor();
	}

	public XPOIAnchor getAnchor() {
		return anchor;
	}

	/**
	 * Reads the position again from the anchor.
	 */
	public void refreshAnchor() {
		XPOICoord from = anchor.getFrom();
		XPOICoord to = anchor.getTo();
		// A missing from or to side leaves its fields as they were, which is zero right after
		// construction.
		if (from != null) {
			fromRow = from.getRow();
			fromCol = from.getCol();
			fromX = from.getColOffset();
			fromY = from.getRowOffset();
		}
		if (to != null) {
			toRow = to.getRow();
			toCol = to.getCol();
			toX = to.getColOffset();
			toY = to.getRowOffset();
		}
	}

	@Override
	public byte[] getBytes() {
		return data;
	}

	@Override
	public int getFromRow() {
		return fromRow;
	}

	@Override
	public void setFromRow(int value) {
		fromRow = value;
		// The copy changes even when the anchor has no from side, so the getter then returns a
		// value that was never written to the anchor.
		if (anchor.getFrom() != null) {
			anchor.getFrom().setRow(value);
		}
	}

	@Override
	public int getFromCol() {
		return fromCol;
	}

	@Override
	public void setFromCol(int value) {
		fromCol = value;
		if (anchor.getFrom() != null) {
			anchor.getFrom().setCol(value);
		}
	}

	@Override
	public int getToRow() {
		return toRow;
	}

	@Override
	public void setToRow(int value) {
		toRow = value;
		if (anchor.getTo() != null) {
			anchor.getTo().setRow(value);
		}
	}

	@Override
	public int getToCol() {
		return toCol;
	}

	@Override
	public void setToCol(int value) {
		toCol = value;
		if (anchor.getTo() != null) {
			anchor.getTo().setCol(value);
		}
	}

	@Override
	public long getFromX() {
		return fromX;
	}

	@Override
	public void setFromX(long value) {
		fromX = value;
		if (anchor.getFrom() != null) {
			// X goes to the column offset: setFromX(5) stores 5 in fromX and in the from side's
			// column offset.
			anchor.getFrom().setColOffset(value);
		}
	}

	@Override
	public long getFromY() {
		return fromY;
	}

	@Override
	public void setFromY(long value) {
		fromY = value;
		if (anchor.getFrom() != null) {
			anchor.getFrom().setRowOffset(value);
		}
	}

	@Override
	public long getToX() {
		return toX;
	}

	@Override
	public void setToX(long value) {
		toX = value;
		if (anchor.getTo() != null) {
			anchor.getTo().setColOffset(value);
		}
	}

	@Override
	public long getToY() {
		return toY;
	}

	@Override
	public void setToY(long value) {
		toY = value;
		if (anchor.getTo() != null) {
			// Like the other setters, toY is kept even when the anchor has no to side.
			anchor.getTo().setRowOffset(value);
		}
	}

	@Override
	public boolean isGroup() {
		return anchor.hasGroup();
	}

	/**
	 * Pictures carry no group id of their own.
	 */
	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public void markRemoved() {
		// The flag lives on the anchor, so isRemoved sees it at once without refreshAnchor.
		anchor.markRemoved();
	}

	@Override
	public boolean isRemoved() {
		return anchor.isRemoved();
	}

	@Override
	public void unmarkRemoved() {
		anchor.unmarkRemoved();
	}
}
