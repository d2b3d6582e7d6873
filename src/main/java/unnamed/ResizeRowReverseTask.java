/*
 * Undoes a row resize by setting the row back to its stored old height times the zoom scale,
 * passing along the action's captured-height flag. Inside one editor update it releases, repaints,
 * notifies row-resize listeners, reapplies row format to the stored range and refreshes, then
 * marks the action executed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ResizeRowAction;

public final class ResizeRowReverseTask implements Runnable
{
  private ResizeRowAction action;

  public ResizeRowReverseTask(ResizeRowAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    double d1 = ResizeRowAction.getOldRowHeight(this.action);
    double d2 = this.action.actionsFactory.getSheetModel().getZoomScale() * d1;
    this.action.actionsFactory.getSelection().setRowHeight(ResizeRowAction.getRowIndex(this.action), d2, ResizeRowAction.getSheetIndex(this.action), ResizeRowAction.isHeightCaptured(this.action), ResizeRowAction.isNotifyListeners(this.action));
    this.action.actionsFactory.getContext().beginUpdate();
    this.action.actionsFactory.getContext().release();
    // A positive delta means the restored old height is the smaller one, so only then is the row
    // header invalidated.
    if (ResizeRowAction.getRowHeightDelta(this.action) > 0.0D)
      this.action.actionsFactory.getContext().getRowHeader().invalidate();
    this.action.actionsFactory.getContext().getQuicksheet().clearSelectionRenderCache();
    SheetEditorController sheetEditor = this.action.actionsFactory.getContext();
    ResizeRowAction.getRowIndex(this.action);
    sheetEditor.notifyRowsResized();
    this.action.actionsFactory.applyRowFormat(ResizeRowAction.getRange(this.action), ResizeRowAction.getSheetIndex(this.action));
    this.action.actionsFactory.getContext().refresh();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.executed = true;
    return;
  }
}
