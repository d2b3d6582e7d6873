/*
 * Models a word-processing table as rows of cells plus a list of grid column widths and a shared
 * table-properties object. Parsing fills rows, properties and grid widths in finishElement, while
 * the constructors and finishElement raise and lower the document's nesting level so that tables
 * inside cells are not added to the document themselves. createTableGrid2 derives the grid from
 * cell widths and writes each cell's grid span back, and getGridColWidths calls it when the grid
 * is empty. The other methods locate cells by grid index or work out merge state, copying, and
 * JSON reading and writing.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AbstractLogger;
import unnamed.DocumentContext;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

/**
 * Table block
 */
public class XTable extends XPOIBlock {

  private final static AbstractLogger logger = AbstractLogger.getInstanceForClass(XTable.class);
  private static final long serialVersionUID = -7647324543934136242L;
  private ArrayList<XTableRow> rows = new ArrayList<>();
  /**
   * Widths of the grid columns in order; when this list is empty, getGridColWidths rebuilds it
   * from the cell widths.
   */
  private ArrayList<Integer> gridColWidths = new ArrayList<>();
  /**
   * Starts as a fresh object, so property getters work before parsing, and setTableProperties
   * rejects null.
   */
  private XTableProperties tableProperties = new XTableProperties();

  /**
   * A null document is allowed here and skips the nesting change; with a document, the level is
   * raised and finishElement later lowers it.
   */
  public XTable(DocumentContext document) {
    super(document);
    if (document != null)
      document.changeNestingLevel(true);
  }

  /**
   * Unlike the other constructor, this one needs a non-null document, because it raises the
   * nesting level without a check.
   */
  public XTable(XmlPullParser parser, DocumentContext document) {
    super(parser, document);
    document.changeNestingLevel(true);
  }

  /**
   * Adds up grid columns from colIndex + 1 until the sum equals cellWidth and returns the last
   * column used; overshooting throws. For example, with grid [1000, 2000, 1500], colIndex -1 and
   * cellWidth 3000, the sum is 1000 and then 3000, so it returns 1.
   */
  private static int findGridSpanEnd(ArrayList<Integer> gridColWidths, int colIndex, int cellWidth) {
    int nextGridSpanEnd = colIndex + 1;
    int width = 0;
    for (; nextGridSpanEnd < gridColWidths.size(); ++nextGridSpanEnd) {
      width += gridColWidths.get(nextGridSpanEnd);
      if (width == cellWidth) {
        break;
      }
      if (width > cellWidth) {
        throw new IllegalArgumentException("illegal table grid or cellWidth   startGridIdx:" + colIndex + "   cellWidth:" + cellWidth);
      }
    }
    // If the columns run out before the sum is reached, the result is gridColWidths.size().
    return nextGridSpanEnd;
  }

  /**
   * Uses the cell's own width, but when that is not positive and a grid exists, it sums the grid
   * columns the cell spans from startGridIdx. It reads the field directly, not getGridColWidths,
   * so it never starts a grid rebuild.
   */
  private int computeCellWidth(XTableCell cell, int startGridIdx) {
    int cellWidth = 0;
    final ArrayList<Integer> gridColWidths = this.gridColWidths;
    final boolean hasTableGrid = gridColWidths.size() > 0;

    cellWidth = cell.getWidth();
    if (cellWidth <= 0 && hasTableGrid) {
      int gridSpan = cell.getGridSpan();

      for (int gridColIdx = startGridIdx; gridColIdx < startGridIdx + gridSpan; ++gridColIdx) {
        cellWidth += gridColWidths.get(gridColIdx);
      }
    } else if ("pct".equals(cell.getWidthType())) {
      // Compute total
      int totalWidth = 0;
      for (int j = 0; j < gridColWidths.size(); j++) {
        totalWidth += gridColWidths.get(j);
      }
      // Example: width 2500 with grid total 9000 gives 2500 * 9000 / 5000 = 4500. With no grid the
      // total is 0, and the fallback below applies.
      cellWidth = cellWidth * totalWidth / 5000;
    }
    if (cellWidth <= 0) {
      // Fallback for cells whose width is still zero or negative, including a cell with no
      // properties, for which getWidth returns -1.
      cellWidth = 2000;
    }
    return cellWidth;
  }

  /**
   * Sets each cell to a fixed "dxa" width equal to the sum of the grid columns under its span,
   * starting from the row's gridBefore. It then rebuilds the grid from those widths, which also
   * resets every row's gridBefore and every cell's grid span.
   */
  private void assignCellWidths() {
    final ArrayList<Integer> gridColWidths = this.getGridColWidths();
    for (int i = 0; i < this.rows.size(); i++) {
      XTableRow row = this.rows.get(i);
      int startGridIdx = row.getProps().getGridBefore();
      ArrayList<XTableCell> cells = row.getCells();
      int width = 0;
      for (int j = 0; j < cells.size(); j++) {
        XTableCell cell = cells.get(j);
        width = 0;
        for (int k = startGridIdx; k < startGridIdx + cell.getGridSpan(); k++) {
          width += gridColWidths.get(k);
        }

        cell.setWidth(width);
        cell.setWidthType("dxa");

        startGridIdx += cell.getGridSpan();
      }
    }
    // calculate gridColWidths again
    createTableGrid2();
  }

  /**
   * Goes through getGridColWidths, so on an empty grid it builds the grid first.
   */
  public final int getTotalGridWidth() {
    int width = 0;
    for (int i = 0; i < this.getGridColWidths().size(); i++) {
      width += this.getGridColWidths().get(i);
    }
    return width;
  }

  public final int getCellCountInRow(int rowIdx) {
    XTableRow row = rows.get(rowIdx);
    ArrayList<XTableCell> cells = row.getCells();
    return cells.size();
  }

  /**
   * Example: gridBefore 1 and earlier spans 2 and 1 put cell 2 at grid index 4.
   */
  public final int getCellGridStart(int rowIdx, int cellIdx) {
    XTableRow row = rows.get(rowIdx);
    ArrayList<XTableCell> cells = row.getCells();

    int startGridIdx = row.getProps().getGridBefore();
    for (int j = 0; j < cellIdx; j++) {
      startGridIdx += cells.get(j).getGridSpan();
    }
    return startGridIdx;
  }

  public final ArrayList<XTableRow> getRows() {
    return rows;
  }

  public final BorderProperties getTableBorders() {
    return tableProperties.getInsideHBorder();
  }

  public final TypedWidth getTableWidth() {
    return tableProperties.getTypedWidth();
  }

  /**
   * super.clone gives a shallow copy; the grid list and rows are then replaced with copies, while
   * tableProperties stays the same object as the original's.
   */
  public final XTable deepCopy() {
    XTable table;
    try {
      // shallow copy
      table = (XTable) super.clone();
      // The getter may build the grid on this table before the list is cloned.
      table.gridColWidths = (ArrayList<Integer>) this.getGridColWidths().clone();
      // deep copy rows.
      table.rows = new ArrayList<XTableRow>();
      for (int i = 0; i < this.rows.size(); i++) {
        table.rows.add(this.rows.get(i).copy());
      }
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      // Callers get null rather than an exception if cloning is refused.
      table = null;
    }

    return table;
  }

  public final XTableCell getCell(int rowIdx, int cellIdx) {
    XTableRow row = rows.get(rowIdx);
    ArrayList<XTableCell> cells = row.getCells();
    // An out-of-range cell index gives null, but an out-of-range row index throws from rows.get.
    if (cellIdx >= cells.size())
      return null;
    return cells.get(cellIdx);
  }

  public final XTableProperties getTableProperties() {
    return this.tableProperties;
  }

  /**
   * Runs when parsing of the table element ends, after the children have been collected.
   */
  @Override
  public final void finishElement() {
    super.finishElement();

    // Lowers the nesting level raised in the constructor before isNested is checked below, so a
    // top-level table reads as not nested.
    document.changeNestingLevel(false);
    if (this.children != null) {
      for (XPOIStubObject obj : this.children) {
        if (obj instanceof XTableRow) {
          this.rows.add((XTableRow) obj);
        } else if (obj instanceof XTableProperties) {
          this.tableProperties = (XTableProperties) obj;
        } else if ("tblGrid".equals(obj.getLocalName()) && obj.getChildren() != null) {
          // The grid's column widths, in document order; the writer puts them back as w:gridCol.
          for (XPOIStubObject gridCol : obj.getChildren()) {
            if ("gridCol".equals(gridCol.getLocalName()) && gridCol.getAttribute("w") != null) {
              // A non-numeric w attribute makes parseInt throw NumberFormatException.
              addGridColWidth(Integer.parseInt(gridCol.getAttribute("w")));
            }
          }
        }
      }
    }
    this.reset();
    // Only tables outside any other table are added to the document; nested ones stay inside their
    // cell's blocks.
    if (!document.isNested()) {
      this.addToDocument();
    }
  }

  public final void addGridColWidth(int width) {
    this.gridColWidths.add(width);
  }

  /**
   * Reads the same three keys that write produces; the grid is rebuilt as a new list from the int
   * array.
   */
  @Override
  public final void read(JsonObjectReader in) throws IOException {
    this.rows = new ArrayList<>(Arrays.asList((XTableRow[]) in.readObjectArray("rows")));
    this.tableProperties = (XTableProperties) in.readObject("tableProperties");
    int[] gridColWidthsAsInts = in.readIntArray("gridColWidths");
    this.gridColWidths = new ArrayList<Integer>();
    for (int i = 0; i < gridColWidthsAsInts.length; i++) {
      this.gridColWidths.add(gridColWidthsAsInts[i]);
    }
  }

  @Override
  public final void write(JsonWriter out) throws IOException {
    out.writeObjects(rows.toArray(new XTableRow[rows.size()]), "rows");
    out.writeObject(this.tableProperties, "tableProperties");
    // Uses the getter, so a table with an empty grid is written with a computed grid.
    ArrayList<Integer> gridColWidthsAsList = this.getGridColWidths();
    int[] gridColWidthsAsInts = new int[gridColWidthsAsList.size()];
    for (int i = 0; i < gridColWidthsAsList.size(); i++) {
      gridColWidthsAsInts[i] = gridColWidthsAsList.get(i);
    }
    out.writeInts(gridColWidthsAsInts, "gridColWidths");
  }

  /**
   * Passes the document down to every cell so their blocks can be updated.
   */
  @Override
  public final void setDocument(DocumentContext document) {
    super.setDocument(document);
    for (int i = 0; i < rows.size(); i++) {
      ArrayList<XTableCell> cells = rows.get(i).getCells();
      for (int j = 0; j < cells.size(); j++) {
        XTableCell cell = cells.get(j);
        cell.setDocument(document);
      }
    }
  }

  public final void setTableBorders(BorderProperties border) {
    this.tableProperties.setInsideHBorder(border);
  }

  public final void setTableWidth(TypedWidth width) {
    this.tableProperties.setTypedWidth(width);
  }

  public final void setTableProperties(XTableProperties props) {
    if (props == null)
      throw new IllegalArgumentException(".tableProperties cannot be null");
    this.tableProperties = props;
  }

  /**
   * Also sets each new cell's document to this table's document.
   */
  public final void addRow(XTableRow row) {
    this.rows.add(row);

    for (int i = 0; i < row.getCells().size(); i++) {
      row.getCells().get(i).setDocument(this.document);
    }
  }

  public final void setAutoFit(boolean b) {
    this.tableProperties.setAutoFit(b);
  }

  public final boolean isAutoFit() {
    return this.tableProperties.isAutoFit();
  }

  /**
   * Any vertical-merge value counts, "restart" included.
   */
  public final boolean isMergedCell(int rowIdx, int cellIdx) {
    XTableCell cell = getCell(rowIdx, cellIdx);
    if (cell != null) {
      return cell.getVerticalMerge() != null;
    }
    return false;
  }

  /**
   * Returns the inclusive first and last grid index: a start of 4 with span 2 gives {4, 5}.
   */
  public final int[] getCellSpan(int rowIdx, int cellIdx) {
    int startIdx = getCellGridStart(rowIdx, cellIdx);
    return new int[] {startIdx, startIdx + getCell(rowIdx, cellIdx).getGridSpan() - 1 };
  }

  public final int getRowHeight(int rowIdx) {
    return rows.get(rowIdx).getColBandSize();
  }

  /**
   * Returns the cell whose span covers startGridIdx. For example, with gridBefore 0 and spans 2
   * and 1, index 1 gives cell 0 and index 2 gives cell 1. Indexes past the row give the last cell,
   * and a row with no cells gives -1.
   */
  public final int getColumnIndexAt(int startGridIdx, int rowIdx) {
    XTableRow row = rows.get(rowIdx);
    ArrayList<XTableCell> cells = row.getCells();

    int currentCellStartIdx = row.getProps().getGridBefore();
    for (int cellIdx = 0; cellIdx < cells.size(); cellIdx++) {
      XTableCell cell = cells.get(cellIdx);
      currentCellStartIdx += cell.getGridSpan();
      if (currentCellStartIdx > startGridIdx) {
        return cellIdx;
      }
    }
    return cells.size() - 1;
  }

  /**
   * Get column widths.
   * 
   * @return ArrayList which contains column width
   */
  public final ArrayList<Integer> getGridColWidths() {
    if (this.gridColWidths == null || this.gridColWidths.size() == 0) {
      this.createTableGrid2();
    }
    return gridColWidths;
  }

  public final BorderProperties getTopBorder() {
    return tableProperties.getTopBorder();
  }

  public final XTableProperties getTablePropertiesCopy() {
    return this.tableProperties;
  }

  public final void setTopBorder(BorderProperties topBorder) {
    this.tableProperties.setTopBorder(topBorder);
  }

  /**
   * Only the first cell of the first row decides the case, and that lookup needs at least one row.
   * "pct" and "auto" both fix the cell widths, and "auto" also resets the table width to a default
   * TypedWidth.
   */
  public final boolean updateWidthsIfAuto() {
    boolean set = false;
    // update the column widths
    if (getCell(0, 0) != null && "pct".equals(getCell(0, 0).getWidthType())) {
      this.assignCellWidths();
      set = true;
    } else if (getCell(0, 0) != null && "auto".equals(getCell(0, 0).getWidthType())) {
      this.assignCellWidths();
      tableProperties.setTypedWidth(new TypedWidth());
      set = true;
    }
    return set;
  }

  /**
   * True only for the "restart" value.
   */
  public final boolean isRestartCell(int rowIdx, int cellIdx) {
    XTableCell cell = getCell(rowIdx, cellIdx);
    if (cell != null) {
      return cell.getVerticalMerge() != null && cell.getVerticalMerge().equals("restart");
    }
    return false;
  }

  public final int getRowCount() {
    return rows.size();
  }

  /**
   * Combines the cell's grid start with computeCellWidth, so grid sums or percentages come out as
   * absolute widths.
   */
  public final int getCellWidth(int rowIdx, int cellIdx) {
    int startGridIdx = getCellGridStart(rowIdx, cellIdx);
    XTableCell cell = getCell(rowIdx, cellIdx);
    return computeCellWidth(cell, startGridIdx);
  }

  public final BorderProperties getBottomBorder() {
    return tableProperties.getBottomBorder();
  }

  public final void setBottomBorder(BorderProperties bottomBorder) {
    this.tableProperties.setBottomBorder(bottomBorder);
  }

  /**
   * Returns false when the cell below, found at the same grid start, continues the vertical merge;
   * otherwise a merged cell gives true and an unmerged cell gives false.
   */
  public final boolean isMergeContinuation(int rowIdx, int cellIdx) {

    // The last row has no row below, so it always returns true.
    if (rowIdx == rows.size() - 1)
      return true;

    if (isMergedCell(rowIdx, cellIdx) || isRestartCell(rowIdx, cellIdx)) {
      int nextRowIdx = rowIdx + 1;
      int startGridIdx = getCellGridStart(rowIdx, cellIdx);
      int nextCellIdx = getColumnIndexAt(startGridIdx, nextRowIdx);
      XTableCell nextCell = getCell(nextRowIdx, nextCellIdx);
      if (nextCell != null && !isRestartCell(nextRowIdx, nextCellIdx) && isMergedCell(nextRowIdx, nextCellIdx))
        return false;

      return true;
    }
    return false;
  }

  @Override
  public Object clone() {
    return this.deepCopy();
  }

  public final int getTableIndent() {
    return tableProperties.getTableIndent() == null ? 0 : tableProperties.getTableIndent();
  }

  /**
   * Returns the index of the first paragraph among the cell's blocks, or 0 if there is none.
   */
  public final int getFirstParagraphIndex(int rowIdx, int cellIdx) {
    XTableCell cell = getCell(rowIdx, cellIdx);
    for (int idx = 0; idx < cell.getBlockCount(); idx++) {
      if (cell.getBlock(idx) instanceof XParagraph) {
        return idx;
      }
    }
    return 0;
  }

  public final BorderProperties getLeftBorder() {
    return tableProperties.getLeftBorder();
  }

  public final void setLeftBorder(BorderProperties leftBorder) {
    this.tableProperties.setLeftBorder(leftBorder);
  }

  /**
   * After this, the next call to getGridColWidths rebuilds the grid.
   */
  public final void clearGridColWidths() {
    this.gridColWidths.clear();
  }

  public final BorderProperties getRightBorder() {
    return tableProperties.getRightBorder();
  }

  public final void setRightBorder(BorderProperties rightBorder) {
    this.tableProperties.setRightBorder(rightBorder);
  }

  public final BorderProperties getInsideBorder() {
    return tableProperties.getInsideVBorder();
  }

  public final void setInsideBorder(BorderProperties insideBorder) {
    this.tableProperties.setInsideVBorder(insideBorder);
  }

  /**
   * Builds the grid in two passes. The first collects every row's cumulative cell edges as a
   * sorted set of boundaries and takes the gaps between them as column widths. The second matches
   * each cell's width against those columns to set its grid span.
   */
  public final synchronized void createTableGrid2() {
    // Clearing first means computeCellWidth sees no grid in the first pass, so cells without a
    // positive width fall back to the default width.
    this.gridColWidths.clear();
    logger.debug("createTableGrid() ");
    TreeSet<Integer> cellWidthBoundarySet = new TreeSet<>();
    cellWidthBoundarySet.add(0);
    for (int i = 0; i < this.rows.size(); i++) {
      XTableRow row = rows.get(i);
      // A row's edges start after its widthBefore, which therefore becomes a boundary too.
      int rowWidth = 0 + row.getProps().getWidthBefore();
      cellWidthBoundarySet.add(rowWidth);
      ArrayList<XTableCell> cells = row.getCells();
      int startGridIdx = row.getProps().getGridBefore();
      for (int j = 0; j < cells.size(); j++) {
        XTableCell cell = cells.get(j);
        int cellWidth = computeCellWidth(cell, startGridIdx);
        rowWidth += cellWidth;
        cellWidthBoundarySet.add(rowWidth);
      }
    }
    // Example: rows of 3000 + 2000 and 1000 + 4000 give boundaries {0, 1000, 3000, 5000} and
    // columns [1000, 2000, 2000].
    Object[] boundaries = cellWidthBoundarySet.toArray();
    ArrayList<Integer> gridColWidths = new ArrayList<>(boundaries.length - 1);
    for (int i = 1; i < boundaries.length; ++i) {
      gridColWidths.add(((Integer) boundaries[i] - (Integer) boundaries[i - 1]));
    }
    this.gridColWidths = gridColWidths;

    // set the grid span

    for (int i = 0; i < this.rows.size(); i++) {
      XTableRow row = rows.get(i);
      // set initial gridbefore
      int end = 0, gridSpan = 0, gridBefore = row.getProps().getWidthBefore();
      // The leading width is mapped to whole columns: with a first column of 1000 and widthBefore
      // 1000, end is 0 and gridBefore becomes 1.
      if (gridBefore > 0) {
        end = findGridSpanEnd(gridColWidths, -1, gridBefore);
        row.getProps().setGridBefore(end + 1);
      } else {
        row.getProps().setGridBefore(0);
        end = -1;
      }
      ArrayList<XTableCell> cells = row.getCells();
      int startGridIdx = row.getProps().getGridBefore();
      for (int j = 0; j < cells.size(); j++) {
        XTableCell cell = cells.get(j);
        TableCellProperties props = cell.getProperties();

        // set grid span

        int cwidth = computeCellWidth(cell, startGridIdx);

        // Continuing the example, the first row's 3000 cell runs from end -1 to column 1, giving
        // span 2; the 2000 cell then runs from 1 to 2, giving span 1.
        int cellEnd = findGridSpanEnd(gridColWidths, end, cwidth);
        gridSpan = cellEnd - end;
        props.setGridspan(gridSpan);

        // move
        startGridIdx += cell.getGridSpan();
        end = cellEnd;
      }
    }
  }

}
