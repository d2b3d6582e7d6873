/*
 * Undoes a column resize by setting the column back to its stored old width, scaled by the sheet
 * model's zoom. Inside one editor update it then releases, repaints, notifies column-resize
 * listeners, reapplies row format to the stored range and refreshes. Last, it marks the action
 * executed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ResizeColumnAction;

public final class ResizeColumnReverseTask implements Runnable
{
  private ResizeColumnAction action;

  public ResizeColumnReverseTask(ResizeColumnAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    double d = ResizeColumnAction.getOldColumnWidth(this.action);
    // The stored width is unscaled; for example, an old width of 64 at zoom 1.5 is set as 96.
    double d2 = ResizeColumnAction.getActionsFactory(this.action).getSheetModel().getZoomScale() * d;
    ResizeColumnAction.getActionsFactory(this.action).getSelection().setColumnWidth(ResizeColumnAction.getColumnIndex(this.action), d2, ResizeColumnAction.getSheetIndex(this.action), ResizeColumnAction.isNotifyListeners(this.action));
    ResizeColumnAction.getActionsFactory(this.action).getContext().beginUpdate();
    ResizeColumnAction.getActionsFactory(this.action).getContext().release();
    // The header is invalidated only when this step shrinks the column. A positive delta means the
    // old width, restored here, is the smaller one.
    if (ResizeColumnAction.getColumnWidthDelta(this.action) > 0.0D)
      ResizeColumnAction.getActionsFactory(this.action).getContext().getColumnHeader().invalidate();
    ResizeColumnAction.getActionsFactory(this.action).getContext().getQuicksheet().clearSelectionRenderCache();
    SheetEditorController sheetEditor = ResizeColumnAction.getActionsFactory(this.action).getContext();
    ResizeColumnAction.getColumnIndex(this.action);
    sheetEditor.notifyColumnsResized();
    ResizeColumnAction.getActionsFactory(this.action).applyRowFormat(ResizeColumnAction.getRange(this.action), ResizeColumnAction.getSheetIndex(this.action));
    ResizeColumnAction.getActionsFactory(this.action).getContext().refresh();
    ResizeColumnAction.getActionsFactory(this.action).getContext().endUpdate();
    this.action.executed = true;
    return;
  }
}
