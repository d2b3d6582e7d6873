/*
 * Represents a parsed table. When its own element finishes, it collects the grid, properties and
 * rows, numbers the rows and links itself to the enclosing GraphicFrame. Size queries go to the
 * grid and rows, while slide, theme and presentation lookups go through that frame. getCellStyle
 * combines the table style's parts for one cell position, using the flags in the table properties,
 * and TableCell calls it when resolving its style. The getters need finishElement to have run
 * first, because the grid, properties and frame are null until then.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.TableStyle.TableStyleOption;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Table extends XSLFRoundtripContainer {

	// Children:
	private TableProperties	properties;
	private TableGrid		grid;
	/**
	 * Kept in document order; a row's position in this list is the index given to it and to its
	 * cells.
	 */
	private ArrayList<TableRow>	rows = new ArrayList<TableRow>();

	// Constructor:
	public Table(XmlPullParser xpp) {
		super(xpp);
	}

	public final int getColumnCount() {
		return grid.getColumnCount();
	}

	public final int getColumnWidth(int columnIndex) {
		return grid.getColumnWidth(columnIndex);
	}

	public final Fill getFill() {
		return properties.getFill();
	}

	public final TableProperties getTableProperties() {
		return properties;
	}

	public final TableStyleOption getCellStyle(TableStyle style, int rowIndex, int columnIndex) {
		// Styles merged earlier take precedence: first/last row or column, then banding, then the whole table.
		final boolean useFirstRowStyle = rowIndex == 0 && properties.isFirstRow();
		final boolean useFirstColStyle = columnIndex == 0 && properties.isFirstCol();
		final boolean useLastRowStyle = rowIndex == rows.size() - 1 && properties.isLastRow();
		final boolean useLastColStyle = columnIndex == grid.getColumnCount() - 1 && properties.isLastCol();
		
		// Only one edge style is taken, checked in the order first row, first column, last row,
		// last column. A corner cell at row 0, column 0 with both flags on gets the first-row
		// style only.
		TableStyleOption appliedStyle = mergeStyleOptions(null,
				useFirstRowStyle ? style.getFirstRowStyle()
							: useFirstColStyle ? style.getFirstColStyle()
									: useLastRowStyle ? style.getLastRowStyle()
											: useLastColStyle ? style.getLastColStyle() : null);
		
		if (properties.isBandRow()) {
			// With a header row, banding counts from the row after it, so row 1 becomes 0 and
			// takes the odd style. Row 0 gives -1, and since -1 % 2 is -1 in Java it takes the
			// even style.
			int actualRow = properties.isFirstRow() ? rowIndex - 1 : rowIndex;
			TableStyleOption bandedStyleOption = actualRow % 2 == 0 ? style.getOddRowStyle() : style.getEvenRowStyle();
			appliedStyle = mergeStyleOptions(appliedStyle, bandedStyleOption);
		}
		if (properties.isBandCol()) {
			int actualCol = properties.isFirstCol() ? columnIndex - 1 : columnIndex;
			TableStyleOption bandedStyleOption = actualCol % 2 == 0 ? style.getOddColStyle() : style.getEvenColStyle();
			appliedStyle = mergeStyleOptions(appliedStyle, bandedStyleOption);
		}
		
		appliedStyle = mergeStyleOptions(appliedStyle, style.getWholeTableStyle());

		return appliedStyle;
	}

	/**
	 * Fills each unset field of the base from the second option, so values already in the base
	 * win. A null second option leaves the base unchanged, and a null base is replaced by a new
	 * option built from the second.
	 */
	private static TableStyleOption mergeStyleOptions(TableStyleOption baseTableStyle, TableStyleOption tableStyle) {
		if (tableStyle != null) {
			if (baseTableStyle == null) {
				baseTableStyle = new TableStyleOption(tableStyle);
			} else {

				if (baseTableStyle.getTextStyle() == null && tableStyle.getTextStyle() != null) {
					baseTableStyle.setTextStyle(tableStyle.getTextStyle());
				}
				if (baseTableStyle.getLineStyle() == null && tableStyle.getLineStyle() != null) {
					baseTableStyle.setLineStyle(tableStyle.getLineStyle());
				}
				if (baseTableStyle.getFill() == null && tableStyle.getFill() != null) {
					baseTableStyle.setFill(tableStyle.getFill());
				}
				if (!baseTableStyle.isRowBandingSet() && tableStyle.isRowBandingSet()) {
					baseTableStyle.setRowBanding(tableStyle.getRowBanding());
				}
				if (!baseTableStyle.isColBandingSet() && tableStyle.isColBandingSet()) {
					baseTableStyle.setColBanding(tableStyle.getColBanding());
				}
				if (baseTableStyle.getFontRef() == null && tableStyle.getFontRef() != null) {
					baseTableStyle.setFontRef(tableStyle.getFontRef());
				}
				if (baseTableStyle.getBorderRef() == null && tableStyle.getBorderRef() != null) {
					baseTableStyle.setBorderRef(tableStyle.getBorderRef());
				}
			}
		}

		return baseTableStyle;
	}

	public final TableStyle getTableStyle() {
		String styleId = properties.getStyleId();

		// Returns whatever the presentation maps this id to; TableCell.resolveStyle treats null as
		// no table style.
		return frame.getPresentation().getTableStyle(styleId);
	}

	public final Frame getGraphicFrame() {
		return frame;
	}

	public final Presentation getPresentation() {
		return frame.getPresentation();
	}

	/**
	 * The nearest GraphicFrame ancestor, found in finishElement. It stays null if there is none,
	 * and then the frame-based getters fail.
	 */
	private GraphicFrame	frame;

	public final TableRow getRow(int rowIndex) {
		return rows.get(rowIndex);
	}

	public final Theme getTheme() {
		return frame.getAbstractSlide().getTheme();
	}

	@Override
	public final void finishElement() {
		{
			XPOIStubObject currentParent = this.getParent();

			// Walks up until it reaches a GraphicFrame or the root, since the table may sit
			// several levels below the frame.
			while (!(currentParent instanceof GraphicFrame) && currentParent != null) {
				currentParent = currentParent.getParent();
			}

			if (currentParent != null)
				this.frame = (GraphicFrame) currentParent;
		}

		for (XPOIStubObject addedChild : this) {
			if (addedChild instanceof TableGrid) {
				this.grid = (TableGrid) addedChild;
			} else if (addedChild instanceof TableRow) {
				final TableRow row = (TableRow) addedChild;
				// The row passes this index on to the cells it already holds, so a row must finish
				// before the table for its cells to get a row index.
				row.setRowIndex(rows.size());
				this.rows.add(row);
			} else if (addedChild instanceof TableProperties) {
				this.properties = (TableProperties) addedChild;
			}
		}
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final int getRowHeight(int rowIndex) {
		return rows.get(rowIndex).getHeight();
	}

	public final int getTotalWidth() {
		int totalWidth = 0;

		if (rows.size() != 0) {
			// Only the first row's cells count, each adding the widths of all grid columns it
			// spans; a table with no rows gives 0. For example, cells spanning 1 and 2 columns
			// over grid widths 100, 200 and 300 give 100 + 500 = 600.
			for (TableCell cell : getRow(0).getCells()) {
				totalWidth += cell.getSpannedWidth();
			}
		}

		return totalWidth;
	}

}
