/*
 * Represents one table cell and works out what drawing it needs: size, margins, fill, borders and
 * line layouts for each paragraph. finishElement reads the span and merge attributes and links the
 * cell to its row and table. TableRow and Table then set the column and row indices, and
 * resolveStyle uses both to fetch this cell's part of the table style. Fill and border lookups
 * fall back from the cell's own properties to that style, then to the table or theme, and the
 * results are cached in fields. resolveStyle must therefore run before the first such lookup for
 * the style to count. Sizes are in EMUs and are divided by 12700 to give points.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;

import com.qo.android.quickpoint.QPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.LnRef;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.TableStyle.TableStyleOption;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.LineLayout;

public class TableCell extends XSLFRoundtripContainer {
	// Parents:
	private TableRow row;
	private Table table;

	// Children:
	private TextBody textBody;
	private TableCellProperties properties;

	private Fill fill;

	/**
	 * -1 means the index has not been set yet; the size getters and resolveStyle throw while it
	 * is.
	 */
	private int columnIndex = -1;
	private int rowIndex = -1;

	private int spannedWidth = -1;
	private int spannedHeight = -1;

	/**
	 * One cached border per side, indexed by Line.Side ordinal and filled lazily by getLine.
	 */
	private Line[] lines = new Line[Line.Side.values().length];

	private int rowSpan = 1;
	private int gridSpan = 1;

	private boolean hMerge;
	private boolean vMerge;

	private TableStyleOption tableCellStyle;
	/**
	 * Line layouts cached by paragraph uid. Entries are never cleared, so a layout keeps the cell
	 * size and style from its first request.
	 */
	private HashMap<Integer, LineLayout> layoutToParagraphId = new HashMap<Integer, LineLayout>();
	/*
	 * Paragraphs with the cell style applied, keyed by paragraph uid:
	 */
	private HashMap<Integer, Paragraph> paragraphId2cachedParagraphsMap = new HashMap<Integer, Paragraph>();

	public TableCell(XmlPullParser xpp) {
		super(xpp);
	}

	public final int getRowIndex() {
		return this.rowIndex;
	}

	/**
	 * Only solid fills are converted. Their color is resolved through the slide, used as the color
	 * map; other fills come back unchanged.
	 */
	private Fill resolveFill(Fill lineFill) {
		if (lineFill instanceof SolidFill) {
			AbstractSlide slide = table.getGraphicFrame().getAbstractSlide();

			SolidFill solidFill = (SolidFill) lineFill;
			if (solidFill != null && solidFill.getColor() != null) {
				lineFill = lineFill.convertTo(solidFill.getColor().convertTo((ColorMap) slide), (ColorMap) slide);
			}
		}

		return lineFill;
	}

	public final int getParagraphIndent(Paragraph paragraph) {
		int offset = 0;

		ParagraphProperties props = paragraph.getProps();

		if (props != null) {
			String align = props.getAlignment();
			// The indent is in EMUs and becomes whole points, e.g. -342900 / 12700 = -27. The left
			// margin is used instead when the indent is absent or under one point.
			int indentPt = props.getIndent() != null ? props.getIndent() / 12700 : 0;
			if (indentPt == 0)
				indentPt = props.getMarL() != null ? props.getMarL() / 12700 : 0;
			// Only justified text is shifted by the indent, using its absolute value, so -27 gives
			// 27; other alignments add nothing here.
			int alignOffset = Math.abs(align == null || !align.equals("just") ? 0 : indentPt);
			offset += alignOffset;

			// check for an additional horizontal offset if the paragraph has a level
			int level = props.getLvl();
			if (level > 0 && table.getPresentation().getLevelProperties(level).getMarL() != null) {
				offset += table.getPresentation().getLevelProperties(level).getMarL() / 12700;
			}
		}

		return offset;
	}

	private int getContentWidth() {
		// Example: a span of 1270000 EMU minus the default 90000 margin on each side leaves
		// 1090000 EMU, which getLayout turns into 85 points.
		int contentWidth = getSpannedWidth() - properties.getLeftMargin() - properties.getRightMargin();

		return contentWidth;
	}

	private int getContentHeight() {
		int contentHeight = getSpannedHeight() - properties.getTopMargin() - properties.getBottomMargin();

		return contentHeight;
	}

	public final Rect getBounds() {
		return new Rect(0, 0, getContentWidth() / 12700,
				getContentHeight() / 12700);
	}

	public final LineLayout getLayout(int paragraphId) {
		/*
		 * Cache the layout per paragraph id so that it can be used later on:
		 */
		if (!layoutToParagraphId.containsKey(paragraphId)) {
			final int maxWidth;

			// Horizontal text uses the width, any other orientation the height.
			if (properties.getOrientation() == 0) {
				maxWidth = getContentWidth() / 12700;
			} else {
				maxWidth = getContentHeight() / 12700;
			}

			int indentation = getParagraphIndent(textBody.getParagraphByUid(paragraphId));
			// If the indentation would leave no room, the full width is used instead. A width of
			// 85 with an indent of 27 gives 58, but an indent of 90 gives 85.
			int availableWidth = maxWidth - indentation > 0 ? maxWidth - indentation : maxWidth;

			// On the first miss, every paragraph in the body is styled at once, so list numbers
			// are assigned across the whole cell rather than one paragraph at a time.
			if (paragraphId2cachedParagraphsMap.get(paragraphId) == null) {
				ArrayList<Paragraph> styledParagraphs = new ArrayList<Paragraph>();

				for (int paragraphIndex = 0; paragraphIndex < textBody.getParagraphs().size(); paragraphIndex++) {
					Paragraph paragraph = textBody.getParagraphs().get(paragraphIndex);
					Paragraph styledParagraph;

					// Paragraphs styled earlier are reused, so their objects and numbering stay
					// the same.
					if (paragraphId2cachedParagraphsMap.get(paragraph.uid) != null) {
						styledParagraph = paragraphId2cachedParagraphsMap.get(paragraph.uid);
					} else {
						styledParagraph = QPUtils.applyTableStyle(paragraph, tableCellStyle, table.getTheme(),
								table.getGraphicFrame().getAbstractSlide());
						QPUtils.mergeAdjacentRuns(styledParagraph);
					}

					styledParagraphs.add(styledParagraph);
				}

				QPUtils.assignListNumbers(styledParagraphs);

				for (Paragraph paragraph : styledParagraphs) {
					paragraphId2cachedParagraphsMap.put(paragraph.uid, paragraph);
				}
			}

			// The layout uses the styled copy, but its index comes from looking up the uid in the
			// unstyled body, which throws if the uid is not in this cell.
			layoutToParagraphId.put(paragraphId, QPUtils.createLineLayout(textBody,
					paragraphId2cachedParagraphsMap.get(paragraphId), textBody.getParagraphIndex(paragraphId),
					availableWidth));
		}

		return layoutToParagraphId.get(paragraphId);
	}

	public final String getAnchor() {
		return properties.getVerticalAlignment();
	}

	public final org.apache.poi.xslf.model.Fill getFill() {
		// The result is cached. The order is the cell's own fill, then the style fill resolved
		// against the slide colors, then the table fill. When all are null, the lookup runs again
		// on the next call.
		if (fill == null) {
			fill = properties.getFill();
		}

		if (fill == null && tableCellStyle != null) {
			fill = tableCellStyle.getFill();
			fill = resolveFill(fill);
		}

		if (fill == null) {
			// Get the fill from the table.
			fill = table.getFill();
		}

		return fill;
	}

	public final org.apache.poi.xslf.model.Line getLine(Line.Side side) {
		Line line = lines[side.ordinal()];

		if (line == null) {
			line = properties.getLine(side);

			// The style is consulted only when the cell has no line of its own on this side, and
			// an explicit style line wins over a theme line reference.
			if (line == null && tableCellStyle != null) {
				line = tableCellStyle.getLine(side);

				if (line == null) {
					LnRef lnRef = tableCellStyle.getLineRef(side);
					if (lnRef != null) {
						// The reference index picks a line from the theme. The reference color,
						// when given, replaces that line's color before the fill is resolved.
						line = table.getTheme().getLine(Integer.parseInt(lnRef.getIdx()));
						if (lnRef.getColor() != null) {
							line.setColor(lnRef.getColor());
						}
						line = line.withFill(resolveFill(line.getFill()));
					}
				} else {
					line = line.withFill(resolveFill(line.getFill()));
				}
			}

			// A null result is stored too, but a null entry is looked up again on the next call.
			lines[side.ordinal()] = line;
		}

		return line;
	}

	public final TextBody getTextBody() {
		return textBody;
	}

	@Override
	public final void finishElement() {

		// Missing span attributes keep the default of 1, and the merge flags are true only for the
		// value "1".
		if (hasAttribute("rowSpan")) {
			this.rowSpan = Integer.parseInt(getAttribute("rowSpan"));
		}

		if (hasAttribute("gridSpan")) {
			this.gridSpan = Integer.parseInt(getAttribute("gridSpan"));
		}

		if (hasAttribute("hMerge")) {
			this.hMerge = getAttribute("hMerge").equals("1");
		}

		if (hasAttribute("vMerge")) {
			this.vMerge = getAttribute("vMerge").equals("1");
		}

		// Populate parent and children objects:
		for (XPOIStubObject addedChild : this) {
			if (addedChild instanceof TableCellProperties) {
				properties = (TableCellProperties) addedChild;
			} else if (addedChild instanceof TextBody) {
				textBody = (TextBody) addedChild;
			}
		}

		// The parent must be a TableRow whose own parent is the Table; otherwise these casts fail.
		row = (TableRow) getParent();
		table = (Table) row.getParent();
	}

	public final void setRowIndex(int rowIndex2) {
		this.rowIndex = rowIndex2;
	}

	public final boolean isMerged() {
		return hMerge || vMerge;
	}

	public final int getRowSpan() {
		return rowSpan;
	}

	public final void resolveStyle() {
		// Both indices are set by TableRow and Table during parsing; calling this earlier throws.
		if (rowIndex == -1 || columnIndex == -1) {
			throw new IllegalStateException("Row index/Column index should be inicialized first");
		}

		// The style is computed once, and later calls keep the first result.
		if (table.getTableStyle() != null && tableCellStyle == null) {
			tableCellStyle = table.getCellStyle(table.getTableStyle(), rowIndex, columnIndex);
		}
	}

	public final void setColumnIndex(int columnIndex2) {
		this.columnIndex = columnIndex2;
	}

	public final int getColumnIndex() {
		return columnIndex;
	}

	public final List<Paragraph> getParagraphs() {
		return textBody.getParagraphs();
	}

	public final int getGridSpan() {
		return gridSpan;
	}

	public final int getGridColumnWidth() {
		if (columnIndex < 0) {
			throw new IllegalStateException();
		}

		return table.getColumnWidth(columnIndex);
	}

	public final int getSpannedWidth() {
		if (columnIndex < 0) {
			throw new IllegalStateException();
		}

		if (spannedWidth < 0) {
			spannedWidth = 0;

			// Sums the grid widths of the spanned columns, starting at this one. Column 1 with
			// gridSpan 2 adds columns 1 and 2, and a span past the last column makes TableGrid
			// throw. The sum is cached.
			for (int i = 0; i < gridSpan; ++i) {
				spannedWidth += table.getColumnWidth(columnIndex + i);
			}
		}

		return spannedWidth;
	}

	public final int getSpannedHeight() {
		if (rowIndex < 0) {
			throw new IllegalStateException();
		}

		if (spannedHeight < 0) {
			spannedHeight = 0;

			// Row heights come from the table's rows, and a row span past the last row throws from
			// the row list.
			for (int i = 0; i < rowSpan; ++i) {
				spannedHeight += table.getRowHeight(rowIndex + i);
			}
		}

		return spannedHeight;
	}

	public final int getMarginLeft() {
		return properties.getLeftMargin();
	}

	public final int getMarginTop() {
		return properties.getTopMargin();
	}

	public final int getMarginRight() {
		return properties.getRightMargin();
	}

	public final int getMarginBottom() {
		return properties.getBottomMargin();
	}

	public final int getOrientation() {
		return properties.getOrientation();
	}
}
