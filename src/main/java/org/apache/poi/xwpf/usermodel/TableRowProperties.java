/*
 * Holds the properties of one table row: height, gridBefore, widthBefore, the cnfStyle text and
 * three revision records. finishElement runs the superclass step, reads the trHeight and
 * gridBefore children by namespace-qualified name, and then calls reset(). read and write persist
 * all seven fields to JSON under their field names. copy and clone return the superclass field
 * copy with no further copying.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionTrPrChange;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class TableRowProperties extends XPOIStubObject implements JsonPersistable {
	private int height;

	private Revision insRevision;
	private Revision delRevision;
	private RevisionTrPrChange propRevision;

	/**
	 * Starts at 0 and changes only through setWidthBefore or read.
	 */
	private int widthBefore = 0;

	private String cnfStyle;
	/**
	 * Starts at 0 and stays there unless a gridBefore child with val, the setter or read supplies
	 * a value.
	 */
	private int gridBefore = 0;

	public TableRowProperties() {
		super();
	}

	public TableRowProperties(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * @return Returns the widthBefore.
	 */
	public final int getWidthBefore() {
		return widthBefore;
	}

	/**
	 * @return Returns the delRevision.
	 */
	public final Revision getDelRevision() {
		return delRevision;
	}

	/**
	 * @return Returns the propRevision.
	 */
	public final RevisionTrPrChange getPropRevision() {
		return propRevision;
	}

	public final TableRowProperties copy() {
		try {
			// Adds no per-field copying, so the revision objects are handled only as the
			// superclass clone handles them.
			TableRowProperties clone = (TableRowProperties) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("Wow, we don't implement Cloneable?", e);
		}
	}

	@Override
	public final void finishElement() {
		super.finishElement();

		String NSWORD = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

		XPOIFullName xnGridBefore = XPOIFullName.valueOf(NSWORD, "gridBefore");
		XPOIFullName xnTrHeight = XPOIFullName.valueOf(NSWORD, "trHeight");

		if (children != null) {
			for (XPOIStubObject child : children) {
				// gridBefore and the height (trHeight) are taken from the children here;
				// widthBefore and the revisions are not set by this method.
				if (xnTrHeight.equals(child.getFullName()) && child.getAttribute("val") != null) {
					// A trHeight without val leaves the height unchanged. A non-numeric val throws
					// NumberFormatException out of finishElement before reset(). If a name
					// repeats, the last child wins.
					this.height = Integer.parseInt(child.getAttribute("val"));
				}
				if (xnGridBefore.equals(child.getFullName())) {
					if (child.getAttribute("val") != null) {
						this.gridBefore = Integer.parseInt(child.getAttribute("val"));
					}
				}
			}
		}
		reset();
	}

	public final void setWidthBefore(int widthBefore) {
		this.widthBefore = widthBefore;
	}

	@Override
	public final void read(final JsonObjectReader reader) throws IOException {
		// The keys and fields match write exactly. A field added to one method needs a matching
		// entry in the other to survive a round trip.
		height = reader.readInteger("height");

		cnfStyle = reader.readString("cnfStyle");

		widthBefore = reader.readInteger("widthBefore");

		gridBefore = reader.readInteger("gridBefore");

		insRevision = (Revision) reader.readObject("insRevision");
		delRevision = (Revision) reader.readObject("delRevision");
		propRevision = (RevisionTrPrChange) reader.readObject("propRevision");
	}

	@Override
	public final void write(final JsonWriter writer) throws IOException {
		writer.writeInteger(height, "height");
		writer.writeString(cnfStyle, "cnfStyle");

		writer.writeInteger(widthBefore, "widthBefore");
		writer.writeInteger(gridBefore, "gridBefore");

		writer.writeObject(insRevision, "insRevision");
		writer.writeObject(delRevision, "delRevision");
		writer.writeObject(propRevision, "propRevision");
	}

	public final void setDelRevision(Revision revision) {
		delRevision = revision;
	}

	public final void setPropRevision(RevisionTrPrChange revision) {
		propRevision = revision;
	}

	/**
	 * @return Returns the height.
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * @return Returns the insRevision.
	 */
	public final Revision getInsRevision() {
		return insRevision;
	}

	public final void setHeight(int i) {
		height = i;
	}

	public final void setInsRevision(Revision revision) {
		insRevision = revision;
	}

	/**
	 * @return Returns the gridBefore.
	 */
	public final int getGridBefore() {
		return gridBefore;
	}

	/**
	 * @param gridBefore the gridBefore to set
	 */
	public final void setGridBefore(int gridBefore) {
		this.gridBefore = gridBefore;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public final void onStringChanged11(String text) {
		// Text passed to onStringChanged11 becomes cnfStyle; apart from this, only read sets that
		// field.
		cnfStyle = text;

	}
}
