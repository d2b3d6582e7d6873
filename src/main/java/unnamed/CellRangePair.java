/*
 * Pairs two CellBorder values as the start and end of a range.
 */
package unnamed;

public final class CellRangePair {
  public CellBorder start;
  public CellBorder end;

  public CellRangePair(final CellBorder border, final CellBorder border1) {
    this.start = border;
    this.end = border1;
  }

}
