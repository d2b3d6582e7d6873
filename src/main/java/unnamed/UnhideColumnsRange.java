/*
 * Holder pairing an unhide columns action with public, mutable start and end indices set by its
 * constructor.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnhideColumnsAction;

public final class UnhideColumnsRange
{
  private UnhideColumnsAction action;
  public int startIndex;
  public int endIndex;

  public UnhideColumnsRange(UnhideColumnsAction action, int startIndex, int endIndex)
  {
    this.action = action;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
}
