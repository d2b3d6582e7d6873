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
    // With the panes gone, the cell found at the old scroll offsets is scrolled to, unless it is
    // already visible; both calls get the same indices.
    if (!UnfreezePaneAction.getFactory(this.action).getContext().getTouchController().isValid(new CellPosition3(this.startIndex, this.endIndex, UnfreezePaneAction.getSheetIndex(this.action))))
      UnfreezePaneAction.getFactory(this.action).getContext().getTouchController().scrollToCell(this.startIndex, this.endIndex);
  }
}
