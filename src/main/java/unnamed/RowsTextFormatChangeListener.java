/*
 * One-shot change listener. On the first change it marks the rows text format action finished,
 * then unregisters itself from the editor context.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsTextFormatAction;

public final class RowsTextFormatChangeListener
  implements ChangeListener
{
  private RowsTextFormatAction action;

  public RowsTextFormatChangeListener(RowsTextFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void onChanged()
  {
    this.action.finished = true;
    this.action.actionsFactory.getContext().removeChangeListener(this);
  }
}
