package unnamed;

import com.qo.android.quicksheet.actions.UnfreezePaneAction;

public final class UnfreezePaneTask implements Runnable
{
  private UnfreezePaneAction action;
  private int startIndex, endIndex;

  public UnfreezePaneTask(UnfreezePaneAction action, int startIndex, int endIndex)
  {
    this.action = action;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  @Override
  public final void run()
  {
    // Tries unfreezing at a position on the action's sheet first. Only if that returns false is
    // the range form called with the same indices.
    if (!UnfreezePaneAction.getFactory(this.action).getContext().getSheet().unfreezeAt(new CellPosition3(this.startIndex, this.endIndex, UnfreezePaneAction.getSheetIndex(this.action))))
      UnfreezePaneAction.getFactory(this.action).getContext().getSheet().unfreezeRange(this.startIndex, this.endIndex);
  }
}
