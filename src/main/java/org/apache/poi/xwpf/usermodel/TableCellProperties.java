/*
 * Models the properties of one table cell: width and width type, grid span, vertical merge and
 * alignment, shading, six borders, four margins, the cnfStyle text and four revision records.
 * finishElement runs the superclass step, then walks the parsed child elements and matches each by
 * namespace-qualified name to fill the fields, and finally calls reset(). copy, which clone also
 * uses, deep-copies shading, borders and margins. read and write carry every field through JSON.
 * Border slots are 0 top, 1 bottom, 2 left, 3 right, 4 insideH and 5 insideV; margin slots are 0
 * top, 1 bottom, 2 left and 3 right. The named getters and setters index these arrays directly.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionTcPrChange;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class TableCellProperties extends XPOIStubObject implements JsonPersistable {

	/**
	 * Interned vertical-alignment values; TOP is the default for valign when no vAlign child
	 * supplies one.
	 */
	public static final String TOP = "top".intern();
	public static final String CENTER = "center".intern();
	public static final String BOTTOM = "bottom".intern();

	private Revision insRevision;
	private Revision delRevision;
	private RevisionTcPrChange propRevision;
	private Revision mergeRevision;

	private Shading shading;
	/**
	 * null means that no vMerge child has been read and no value has been set.
	 */
	private String vmerge = null;
	private int width;
	/**
	 * 1 is the default and is kept when there is no gridSpan child, or when that child has no val.
	 */
	private int gridspan = 1;
	private String valign = TOP;
	private boolean autowidth = false;
	private String widthType;
	/**
	 * The border accessors and hasBorders index this array directly. An array supplied by
	 * setCellBorders or read must therefore be non-null and have at least six entries for every
	 * border accessor to work.
	 */
	private BorderProperties[] tblCellBorders = new BorderProperties[6];
	/**
	 * finishElement recreates this array if it is null, and copy tolerates null. The margin
	 * getters do not check for null and need at least four entries.
	 */
	private TypedWidth[] cellMargins = new TypedWidth[4];

	private String cnfStyle;

	public TableCellProperties() {
		super();
	}

	public TableCellProperties(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Parses the shading fill as hexadecimal, for example fill "FF0000" gives
	 * Integer.decode("0xFF0000") = 16711680. The result is -1 when there is no shading or the fill
	 * is "auto". It is also -1 when decoding fails, since any exception is swallowed, for example
	 * a null fill ("0xnull") or a fill above 7FFFFFFF, which overflows int.
	 */
	public final int getShadingColor() {
		int result = -1;

		Shading sh = this.shading;
		try {
			if (sh != null && (!"auto".equals(this.shading.getFill()))) {
				result = Integer.decode("0x" + this.shading.getFill());
			}
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * @return Returns the vmerge.
	 */
	public final String getVmerge() {
		return vmerge;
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
	public final RevisionTcPrChange getPropRevision() {
		return propRevision;
	}

	/**
	 * @return Returns the topBorder.
	 */
	public final BorderProperties getTopBorder() {
		return tblCellBorders[0];
	}

	/**
	 * @return Returns the shading.
	 */
	public final Shading getShading() {
		return shading;
	}

	/**
	 * The superclass clone supplies the field copy. Shading and every non-null border and margin
	 * are then cloned, so editing the copy's nested objects leaves this instance unchanged. This
	 * method does not re-create the revision fields or the strings.
	 */
	public final TableCellProperties copy() {
		try {
			TableCellProperties clone = (TableCellProperties) super.clone();
			clone.shading = shading != null ? (Shading) shading.clone() : null;

			// Fresh arrays of fixed length 6 and 4 are created. A source border array longer than
			// six entries would throw ArrayIndexOutOfBoundsException in the loop. A null margin
			// array leaves all four copied slots null.
			clone.tblCellBorders = new BorderProperties[6];
			for (int i = 0; i < tblCellBorders.length; i++) {
				clone.tblCellBorders[i] = tblCellBorders[i] != null ? (BorderProperties) tblCellBorders[i].clone()
						: null;
			}

			clone.cellMargins = new TypedWidth[4];
			for (int i = 0; cellMargins != null && i < cellMargins.length; i++) {
				clone.cellMargins[i] = cellMargins[i] != null ? (TypedWidth) cellMargins[i].clone() : null;
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an unchecked one, so callers of copy and clone need
			// no throws clause.
			throw new IllegalStateException("Wow, we don't implement Cloneable?", e);
		}
	}

	public final TypedWidth getLeftMargin() {
		return cellMargins[2];
	}

	@Override
	public final void finishElement() {

		super.finishElement();

		// Matching uses XPOIFullName equality on namespace plus local name, so elements with the
		// same local name in another namespace fall through every branch.
		String NSWORD = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

		XPOIFullName xnTop = XPOIFullName.valueOf(NSWORD, "top");
		XPOIFullName xnBottom = XPOIFullName.valueOf(NSWORD, "bottom");
		XPOIFullName xnLeft = XPOIFullName.valueOf(NSWORD, "left");
		XPOIFullName xnRight = XPOIFullName.valueOf(NSWORD, "right");
		XPOIFullName xnInsideH = XPOIFullName.valueOf(NSWORD, "insideH");
		XPOIFullName xnInsideV = XPOIFullName.valueOf(NSWORD, "insideV");

		XPOIFullName xnTcBorders = XPOIFullName.valueOf(NSWORD, "tcBorders");

		XPOIFullName xnTcMar = XPOIFullName.valueOf(NSWORD, "tcMar");
		XPOIFullName xnTcW = XPOIFullName.valueOf(NSWORD, "tcW");
		XPOIFullName xnGridSpan = XPOIFullName.valueOf(NSWORD, "gridSpan");
		XPOIFullName xnVMerge = XPOIFullName.valueOf(NSWORD, "vMerge");
		XPOIFullName xnVAlign = XPOIFullName.valueOf(NSWORD, "vAlign");

		// The WordprocessingML children tcW, gridSpan, vMerge (no val means "continue"), vAlign,
		// shd, tcBorders and tcMar are read; other children, and unknown names inside the last
		// two, are ignored.
		if (children != null) {
			for (XPOIStubObject child : children) {
				if (xnTcW.equals(child.getFullName())) {
					// The width changes only when w is present. widthType is overwritten every
					// time, so a tcW without a type attribute sets widthType to null.
					if (child.getAttribute("w") != null) {
						width = Integer.parseInt(child.getAttribute("w"));
					}
					widthType = child.getAttribute("type");
				} else if (xnGridSpan.equals(child.getFullName()) && child.getAttribute("val") != null) {
					// Unlike the border and margin loops, parse errors on tcW and gridSpan are not
					// caught. A non-numeric value ends finishElement before reset().
					gridspan = Integer.parseInt(child.getAttribute("val"));
				} else if (xnVMerge.equals(child.getFullName())) {
					vmerge = child.getAttribute("val") != null ? child.getAttribute("val") : "continue";
				} else if (xnVAlign.equals(child.getFullName()) && child.getAttribute("val") != null) {
					valign = child.getAttribute("val");
				} else if (child instanceof Shading) {
					shading = (Shading) child;
				} else if (xnTcBorders.equals(child.getFullName())) {
					if (child.getChildren() != null) {

						for (XPOIStubObject child1 : child.getChildren()) {
							// Each border child has its own try, so a failing one prints a stack
							// trace and the remaining borders still load. A repeated side
							// overwrites the earlier entry.
							try {
								if (xnTop.equals(child1.getFullName())) {
									tblCellBorders[0] = new BorderProperties(child1);
								} else if (xnBottom.equals(child1.getFullName())) {
									tblCellBorders[1] = new BorderProperties(child1);
								} else if (xnLeft.equals(child1.getFullName())) {
									tblCellBorders[2] = new BorderProperties(child1);
								} else if (xnRight.equals(child1.getFullName())) {
									tblCellBorders[3] = new BorderProperties(child1);
								} else if (xnInsideH.equals(child1.getFullName())) {
									tblCellBorders[4] = new BorderProperties(child1);
								} else if (xnInsideV.equals(child1.getFullName())) {
									tblCellBorders[5] = new BorderProperties(child1);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}

				else if (xnTcMar.equals(child.getFullName())) {

					if (child.getChildren() != null) {
						for (XPOIStubObject child1 : child.getChildren()) {
							try {
								if (cellMargins == null) {
									cellMargins = new TypedWidth[4];
								}

								if (xnTop.equals(child1.getFullName())) {
									TypedWidth tw = new TypedWidth();
									// parseInt(null) throws NumberFormatException, which is caught
									// below. A margin without w is therefore skipped and its slot
									// keeps its earlier value.
									tw.setWidth(Integer.valueOf(Integer.parseInt(child1.getAttribute("w"))));
									tw.setWidthType(child1.getAttribute("type"));
									cellMargins[0] = tw;
								} else if (xnBottom.equals(child1.getFullName())) {
									TypedWidth tw = new TypedWidth();
									tw.setWidth(Integer.valueOf(Integer.parseInt(child1.getAttribute("w"))));
									tw.setWidthType(child1.getAttribute("type"));
									cellMargins[1] = tw;
								} else if (xnLeft.equals(child1.getFullName())) {
									TypedWidth tw = new TypedWidth();
									tw.setWidth(Integer.valueOf(Integer.parseInt(child1.getAttribute("w"))));
									tw.setWidthType(child1.getAttribute("type"));
									cellMargins[2] = tw;
								} else if (xnRight.equals(child1.getFullName())) {
									TypedWidth tw = new TypedWidth();
									tw.setWidth(Integer.valueOf(Integer.parseInt(child1.getAttribute("w"))));
									tw.setWidthType(child1.getAttribute("type"));
									cellMargins[3] = tw;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Runs only after every child has been examined.
		reset();
	}

	public final void setWidth(int i) {
		width = i;
	}

	@Override
	public final void read(final JsonObjectReader reader) throws IOException {

		// The keys match those in write. The arrays from readObjectArray replace the fixed-size
		// ones, so their length is whatever was written, and a null entry means that slot was
		// empty.
		shading = (Shading) reader.readObject("shading");

		width = reader.readInteger("width");

		vmerge = reader.readString("vmerge");

		gridspan = reader.readInteger("gridspan");

		valign = reader.readString("valign");

		autowidth = reader.readBoolean("autowidth");

		cnfStyle = reader.readString("cnfStyle");

		widthType = reader.readString("widthType");

		tblCellBorders = (BorderProperties[]) reader.readObjectArray("tblCellBorders");

		cellMargins = (TypedWidth[]) reader.readObjectArray("cellMargins");

		insRevision = (Revision) reader.readObject("insRevision");
		delRevision = (Revision) reader.readObject("delRevision");
		propRevision = (RevisionTcPrChange) reader.readObject("propRevision");
		mergeRevision = (Revision) reader.readObject("mergeRevision");
	}

	@Override
	public final void write(final JsonWriter writer) throws IOException {
		// Writes every field that read restores, under the same keys. Null references and null
		// array slots are handed to the writer as they are.
		writer.writeObject(shading, "shading");

		writer.writeInteger(width, "width");

		writer.writeString(vmerge, "vmerge");

		writer.writeInteger(gridspan, "gridspan");

		writer.writeString(valign, "valign");

		writer.writeBoolean(autowidth, "autowidth");

		writer.writeString(cnfStyle, "cnfStyle");

		writer.writeString(widthType, "widthType");

		writer.writeObjects(tblCellBorders, "tblCellBorders");

		writer.writeObjects(cellMargins, "cellMargins");

		writer.writeObject(insRevision, "insRevision");
		writer.writeObject(delRevision, "delRevision");
		writer.writeObject(propRevision, "propRevision");
		writer.writeObject(mergeRevision, "mergeRevision");

	}

	public final void setVmerge(String string) {
		vmerge = string;
	}

	public final void setDelRevision(Revision revision) {
		delRevision = revision;
	}

	public final void setPropRevision(RevisionTcPrChange revision) {
		propRevision = revision;
	}

	public final void setTopBorder(BorderProperties properties) {
		tblCellBorders[0] = properties;
	}

	public final void setShading(final Shading shading) {
		this.shading = shading;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through the
	 * getters, and copy copies only six entries.
	 */
	public final void setCellBorders(final BorderProperties[] l) {
		tblCellBorders = l;
	}

	public final void setCellMargins(final TypedWidth[] l) {
		cellMargins = l;
	}

	/**
	 * Returns true as soon as any slot is non-null, for example when only insideV is set. A
	 * zero-length array gives false.
	 */
	public final boolean hasBorders() {
		boolean result = false;
		for (int i = 0; i < tblCellBorders.length; i++) {
			if (tblCellBorders[i] != null) {
				result = true;
				break;
			}
		}

		return result;
	}

	public final BorderProperties[] getCellBorders() {
		return tblCellBorders;
	}

	public final TypedWidth[] getCellMargins() {
		return cellMargins;
	}

	/**
	 * @return Returns the width.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * @return Returns the valign.
	 */
	public final String getValign() {
		return valign;
	}

	/**
	 * @return Returns the insRevision.
	 */
	public final Revision getInsRevision() {
		return insRevision;
	}

	/**
	 * @return Returns the leftBorder.
	 */
	public final BorderProperties getLeftBorder() {
		return tblCellBorders[2];
	}

	/**
	 * @return Returns the rightMargin.
	 */
	public final TypedWidth getRightMargin() {
		return cellMargins[3];
	}

	/**
	 * @param gridspan the gridspan to set
	 */
	public final void setGridspan(final int gridspan) {
		this.gridspan = gridspan;
	}

	public final void setValign(final String string) {
		valign = string;
	}

	public final void setInsRevision(final Revision revision) {
		insRevision = revision;
	}

	public final void setBottomBorder(final BorderProperties properties) {
		tblCellBorders[1] = properties;
	}

	/**
	 * @return Returns the gridspan.
	 */
	public final int getGridspan() {
		return gridspan;
	}

	/**
	 * @return Returns the widthType.
	 */
	public final String getWidthType() {
		return widthType;
	}

	/**
	 * @return Returns the rightBorder.
	 */
	public final BorderProperties getRightBorder() {
		return tblCellBorders[3];
	}

	/**
	 * @return Returns the topMargin.
	 */
	public final TypedWidth getTopMargin() {
		return cellMargins[0];
	}

	public final void setWidthType(String string) {
		widthType = string;
	}

	@Override
	public final void onStringChanged11(String text) {
		cnfStyle = text;
	}

	public final void setLeftBorder(BorderProperties properties) {
		tblCellBorders[2] = properties;
	}

	@Override
	public Object clone() {
		// Delegates to copy, so clones get their own shading, border and margin objects.
		return copy();
	}

	/**
	 * @return Returns the bottomBorder.
	 */
	public final BorderProperties getBottomBorder() {
		return tblCellBorders[1];
	}

	/**
	 * @return Returns the bottomMargin.
	 */
	public final TypedWidth getBottomMargin() {
		return cellMargins[1];
	}

	public final void setRightBorder(BorderProperties properties) {
		tblCellBorders[3] = properties;
	}

	public final BorderProperties getInsideHBorder() {
		return tblCellBorders[4];
	}

	public final void setInsideHBorder(BorderProperties value) {
		tblCellBorders[4] = value;
	}

	public final BorderProperties getInsideVBorder() {
		return tblCellBorders[5];
	}

	public final void setInsideVBorder(BorderProperties value) {
		tblCellBorders[5] = value;
	}

}
