/*
 * Sets the column and row limits for the XLS or XLSX layout and pushes the last valid row and
 * column indexes into CellRange3's shared bounds, so those bounds follow whichever format was set
 * last.
 */
package org.apache.poi.ss.util;

import unnamed.CellRange3;

/**
 * Row and column limits of a spreadsheet format.
 */
public final class SpreadSheetFormat
{
  public static enum SSFormat
  {
    XLS,
    XLSX
  }

  private int columnCount;
  public SSFormat format;
  public String lastColumnName;
  public int lastColumnIndex;
  public int rowCount;
  public int lastRowIndex;

  public SpreadSheetFormat()
  { }

  public final void setFormat(SSFormat format)
  {
    this.format = format;
    if (format == SSFormat.XLS)
    {
      columnCount = 256;
      lastColumnIndex = columnCount - 1;
      lastColumnName = "IV";
      rowCount = 65536;
      lastRowIndex = rowCount - 1;
    }
    else if (format == SSFormat.XLSX)
    {
      columnCount = 16384;
      lastColumnIndex = columnCount - 1;
      lastColumnName = "XFD";
      rowCount = 1048576;
      lastRowIndex = rowCount - 1;
    }
    // XLS passes 65535 and 255, and XLSX passes 1048575 and 16383. For a null format neither
    // branch runs, so the old limits are passed on, which are zero on a new instance.
    CellRange3.setMaxBounds(lastRowIndex, lastColumnIndex);
  }
}
