/*
 * Holder pairing an unhide rows action with public, mutable start and end indices set by its
 * constructor.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnhideRowsAction;

public final class UnhideRowsRange
{
  private UnhideRowsAction action;
  public int startIndex;
  public int endIndex;

  public UnhideRowsRange(UnhideRowsAction action, int startIndex, int endIndex)
  {
    this.action = action;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
}
