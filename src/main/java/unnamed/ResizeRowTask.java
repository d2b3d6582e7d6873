/*
 * Applies a row resize. It first calls captureRowHeight on the action, then sets the row to the
 * old height plus the delta, scaled by zoom, with the capture flag passed as true. One editor
 * update then repaints, notifies row-resize listeners, cancels any selection, refreshes and
 * invalidates the row, after which the action is marked executed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ResizeRowAction;

public final class ResizeRowTask implements Runnable
{
  private ResizeRowAction action;

  public ResizeRowTask(ResizeRowAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    ResizeRowAction.captureRowHeight(this.action);
    // With an old height of 20, a delta of 10 and zoom 1.5, the row is set to 45.
    double d1 = ResizeRowAction.getOldRowHeight(this.action) + ResizeRowAction.getRowHeightDelta(this.action);
    double d2 = this.action.actionsFactory.getSheetModel().getZoomScale() * d1;
    this.action.actionsFactory.getSelection().setRowHeight(ResizeRowAction.getRowIndex(this.action), d2, ResizeRowAction.getSheetIndex(this.action), true, ResizeRowAction.isNotifyListeners(this.action));
    this.action.actionsFactory.getContext().beginUpdate();
    this.action.actionsFactory.getContext().release();
    // Only shrinking, a negative delta, invalidates the row header.
    if (ResizeRowAction.getRowHeightDelta(this.action) < 0.0D)
      this.action.actionsFactory.getContext().getRowHeader().invalidate();
    this.action.actionsFactory.getContext().getQuicksheet().clearSelectionRenderCache();
    SheetEditorController sheetEditor = this.action.actionsFactory.getContext();
    ResizeRowAction.getRowIndex(this.action);
    sheetEditor.notifyRowsResized();
    if (this.action.actionsFactory.getContext().getActiveSelection().hasSelection())
      this.action.actionsFactory.getContext().getActiveSelection().cancelSelection();
    this.action.actionsFactory.getContext().refresh();
    this.action.actionsFactory.getSheetModel().invalidateRow(ResizeRowAction.getRowIndex(this.action));
    this.action.actionsFactory.getContext().endUpdate();
    this.action.executed = true;
    return;
  }
}
