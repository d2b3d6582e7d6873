/*
 * Holds a cell position, a span and two rectangles: the current bounds, which setters change, and
 * initial bounds fixed at construction.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Stores a position, a span and the bounds of a set of cells.
 */
public final class CellBounds {
  public int x;
  public int y;
  public int span;
  public Rect bounds;
  private Rect initialBounds;

  public CellBounds(final int i, final int j, final Rect rect, final int k) {
    this.x = i;
    this.y = j;
    this.span = k;
    // Both rectangles are copies, so later changes to the caller's Rect or to bounds never alter
    // initialBounds.
    this.bounds = new Rect(rect);
    this.initialBounds = new Rect(rect);
  }

  /**
   * Arguments are top, left, height, width; for (10, 20, 5, 8) the bounds become left 20, top 10,
   * right 28, bottom 15.
   */
  public final void setBoundsFromSize(final int i, final int j, final int k, final int l) {
    this.setBounds(j, i, j + l, i + k);
  }

  public final void setBounds(final int i, final int j, final int k, final int l) {
    this.bounds.set(i, j, k, l);
  }
}
