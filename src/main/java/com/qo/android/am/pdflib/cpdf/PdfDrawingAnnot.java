/*
 * Markup annotation for square, circle, polygon and polyline shapes. For squares and circles
 * (subtypes 5 and 6), parsing reads /IC as a fill colour and /RD as insets in hundredths that
 * shrink the user rect; writing widens the rect back by the same insets and emits /RD and, when
 * set, /IC. Border width changes reset all four insets to half the width, and shapes are drawn by
 * the markup helper.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AnnotWrapper;
import unnamed.PdfAnnotCollection;
import unnamed.PdfArray2;
import unnamed.AnnotDrawElement;

public class PdfDrawingAnnot extends PdfMarkupAnnot implements Serializable {


	/**
	 * Insets in hundredths: index 0 and 2 widen x on its low and high side, 3 the low y side and 1
	 * the high y side.
	 */
	private int[] rectDiffs = new int[4];

	/** Interior colour of a square or circle (/IC); "no colour" leaves the shape unfilled. */
	private PdfColor fillColor = new PdfColor(0);

	protected PdfDrawingAnnot(int i, PDFDict pdfDict, PDFRef pdfRef, int pageNum, int groupNum, PdfAnnotCollection manager) throws Exception {
		super(i, pdfDict, pdfRef, pageNum, groupNum, manager);

		if (subtype == 5 || subtype == 6) {
			// /IC is used only as exactly three numbers; otherwise the fill stays "no colour".
			Object ic = pdfDict.getResolved("/IC");
			if (ic instanceof PdfArray2 && ((PdfArray2) ic).items.size() == 3
					&& ((PdfArray2) ic).get(0) instanceof Number && ((PdfArray2) ic).get(1) instanceof Number
					&& ((PdfArray2) ic).get(2) instanceof Number) {
				fillColor = new PdfColor(((Number) ((PdfArray2) ic).get(0)).doubleValue(),
						((Number) ((PdfArray2) ic).get(1)).doubleValue(), ((Number) ((PdfArray2) ic).get(2)).doubleValue());
			}
			try {
				Object rd = pdfDict.getResolved("/RD");
				// Example: /RD [1.5 1 1.5 1] on a rect with x 1000 and width 5000 gives insets
				// 150, 100, 150, 100, x 1150 and width 4700; a non-numeric item counts as 0.
				if (rd instanceof PdfArray2 && ((PdfArray2) rd).items.size() == 4) {
					int[] _d = new int[4];
					Object item = ((PdfArray2) rd).get(0);
					if (item instanceof Number) {
						double temp = ((Number) item).doubleValue();
						_d[0] = (int) (temp * 100 + 0.5);
					}

					item = ((PdfArray2) rd).get(1);
					if (item instanceof Number) {
						double temp = ((Number) item).doubleValue();
						_d[1] = (int) (temp * 100 + 0.5);
					}

					item = ((PdfArray2) rd).get(2);
					if (item instanceof Number) {
						double temp = ((Number) item).doubleValue();
						_d[2] = (int) (temp * 100 + 0.5);
					}

					item = ((PdfArray2) rd).get(3);
					if (item instanceof Number) {
						double temp = ((Number) item).doubleValue();
						_d[3] = (int) (temp * 100 + 0.5);
					}

					rectDiffs = _d;
					userRect.x += rectDiffs[0];
					userRect.y += rectDiffs[3];
					userRect.width -= rectDiffs[0] + rectDiffs[2];
					userRect.height -= rectDiffs[1] + rectDiffs[3];
					// The device rect is recomputed from the shrunk user rect so on-screen bounds
					// follow it.
					setDeviceRect(normalizeRect(toDeviceRect(userRect)));
				} else {
					// Only jumps to the catch, leaving insets and rect unchanged.
					throw new Exception("Bad or missing numeric array");
				}

			} catch (Exception e) {
				// Ignore a bad or missing /RD entry.
			}
		}
	}

	protected PdfDrawingAnnot(int i, String author, Vector<XYRect> rects, int pageNum, int groupNum, String content, int color,
			float borderWidth, PdfAnnotCollection manager) {
		super(i, author, rects, pageNum, groupNum, content, color, borderWidth, manager);
		if (subtype == 5 || subtype == 6) {
			// New shapes start with each inset half the border width, e.g. width 3 gives 150.
			rectDiffs[0] = rectDiffs[1] = rectDiffs[2] = rectDiffs[3] = (int) (borderWidth * 100 / 2);
		}

	}

	@Override
	protected int mapSubtype(int _subtype) {

		// Maps 12 to 5 and 13 to 6; any other input gives 0.
		switch (_subtype) {
		case 12:
			return 5;
		case 13:
			return 6;
		}

		return 0;

	}
	
	@Override
	public XYRect getDeviceRect() {
		return normalizeRect(super.getDeviceRect());
	}

	@Override
	protected String getSubtypeName() {
		String subtypeName;
		if (subtype == 5) {
			subtypeName = "Square";
		} else if (subtype == 6) {
			subtypeName = "Circle";
		} else if (subtype == 7) {
			subtypeName = "Polygon";
		} else if (subtype == 8) {
			subtypeName = "PolyLine";
		} else {
			subtypeName = super.getSubtypeName();
		}

		return subtypeName;
	}

	@Override
	public Vector<AnnotDrawElement> buildPaths(XYRect matrix, int mode, boolean isNew) {

		return markupHelper.buildShapes(matrix, mode, isNew);
	}

	@Override
	public final void applyScale(float borderWidth) {

		// expandRect runs before the field changes so it still sees the old width; paths are then
		// rebuilt and the annotation marked dirty.
		expandRect(this.borderWidth, borderWidth);
		this.borderWidth = borderWidth;
		rebuildPaths();
		setDirty(true);
	}

	@Override
	protected void expandRect(float oldWidth, float newWidth) {
		if (subtype == 5 || subtype == 6) {
			// For squares and circles the old width is ignored; each inset becomes half the new
			// width, e.g. 2 gives 100.
			rectDiffs[0] = rectDiffs[1] = rectDiffs[2] = rectDiffs[3] = (int) (newWidth * 100 / 2);
		} else {
			super.expandRect(oldWidth, newWidth);
		}
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		super.writeBody(out);

		// /BS is written only when the width is not 1.
		if (borderWidth != 1) {
			out.writeBytes("/BS<<");
			out.writeBytes("/W ");
			out.writeBytes(formatFloat(borderWidth, 3));
			out.writeBytes(">>");
		}

		if (subtype == 5 || subtype == 6) {

			// Writes the current insets, matching those used to widen the rect in writeRect.
			out.writeBytes("/RD[");
			out.writeBytes(formatHundredths(rectDiffs[0], 4));
			out.write(' ');
			out.writeBytes(formatHundredths(rectDiffs[1], 4));
			out.write(' ');
			out.writeBytes(formatHundredths(rectDiffs[2], 4));
			out.write(' ');
			out.writeBytes(formatHundredths(rectDiffs[3], 4));
			out.writeBytes("]");
			// A "no colour" fill writes no /IC, leaving the shape unfilled.
			if (fillColor.hasAlpha()) {
				out.writeBytes("/IC");
				out.writeBytes(fillColor.toPdfString());
			}
		}

	}

	/** In hundredths, widened by the rect differences. */
	@Override
	protected final void writeRect(DataOutputStream out, String name, XYRect rect) throws IOException {
		out.writeBytes(name);
		out.write('[');
		// Undoes the constructor's shrink: x 1150, width 4700 and insets 150 write 1000 and 6000.
		out.writeBytes(formatHundredths(rect.x - rectDiffs[0], 4));
		out.write(' ');
		out.writeBytes(formatHundredths(rect.y - rectDiffs[3], 4));
		out.write(' ');
		out.writeBytes(formatHundredths(rect.x + rect.width + rectDiffs[2], 4));
		out.write(' ');
		out.writeBytes(formatHundredths(rect.y + rect.height + rectDiffs[1], 4));
		out.write(']');
	}

	/** In hundredths, widened by the rect differences. */
	@Override
	protected final void appendRect(StringBuffer result, String name, XYRect rect) {
		result.append(name);
		result.append('[');
		// Must give the same bounds as writeRect.
		result.append(formatHundredths(rect.x - rectDiffs[0], 4));
		result.append(' ');
		result.append(formatHundredths(rect.y - rectDiffs[3], 4));
		result.append(' ');
		result.append(formatHundredths(rect.x + rect.width + rectDiffs[2], 4));
		result.append(' ');
		result.append(formatHundredths(rect.y + rect.height + rectDiffs[1], 4));
		result.append(']');
	}

	@Override
	public boolean isMovable() {
		// Only squares and circles can be moved.
		return subtype == 5 || subtype == 6;
	}
	
	@Override
	public boolean mergeFrom(PdfAnnot other) {
		if (!super.mergeFrom(other)) {
			return false;
		}
		
		// The array is shared, not copied, so in-place changes such as expandRect reach both
		// annotations.
		rectDiffs = ((PdfDrawingAnnot) other).rectDiffs;
		
		return true;
	}
	
	@Override
	protected int mapSubtype2(int subtype) {
		// Inverse of mapSubtype for 5 and 6; 7 gives 14 when intent is 7 and 15 otherwise, 8 gives
		// 16, anything else 0.
		switch (subtype) {
			case 5: return 12;
			case 6: return 13;
			case 7: {
				if (intent == 7) {
					return 14;
				} else {
					return 15;
				}
			}
			case 8: return 16;
		}
		
		return 0;
	}
	
	@Override
	protected String getContent() {
		AnnotWrapper helper = markupHelper;
		getRect();
		byte[] data = helper.toBytes();
		// Bytes are decoded with the platform default charset.
		return new String(data);
	}
	
	@Override
	public final boolean isFillable() {
		return true;
	}

	/** The interior colour; one without alpha means the shape is not filled. */
	@Override
	public final PdfColor getFillColor() {
		return fillColor;
	}

	/** Sets the interior colour (0 for none) and redraws. */
	@Override
	public final void setAppearance(int value) {
		// Only 0 clears the fill; a nonzero value with zero alpha still counts as a colour.
		fillColor = new PdfColor(value);
		rebuildPaths();
		setDirty(true);
	}


}
