/*
 * One-shot change listener. On the editor context's next change it removes itself from the context
 * and marks the row number format action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowNumberFormatAction;

public final class RowNumberFormatChangeListener
  implements ChangeListener
{
  private RowNumberFormatAction action;

  public RowNumberFormatChangeListener(RowNumberFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void onChanged()
  {
    this.action.actionsFactory.getContext().removeChangeListener(this);
    this.action.finished = true;
  }
}
