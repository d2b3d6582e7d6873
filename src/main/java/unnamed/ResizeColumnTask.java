/*
 * Applies a column resize. The new width is the stored old width plus the delta, scaled by zoom,
 * and is set through the selection. One editor update then releases, repaints, notifies
 * column-resize listeners, cancels any active selection, refreshes and invalidates the column in
 * the sheet model. The action is then marked executed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ResizeColumnAction;

public final class ResizeColumnTask implements Runnable
{
  private ResizeColumnAction action;

  public ResizeColumnTask(ResizeColumnAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    // For example, an old width of 64 and a delta of -16 give 48, which at zoom 2 is set as 96.
    double d = ResizeColumnAction.getOldColumnWidth(this.action) + ResizeColumnAction.getColumnWidthDelta(this.action);
    double d2 = ResizeColumnAction.getActionsFactory(this.action).getSheetModel().getZoomScale() * d;
    ResizeColumnAction.getActionsFactory(this.action).getSelection().setColumnWidth(ResizeColumnAction.getColumnIndex(this.action), d2, ResizeColumnAction.getSheetIndex(this.action), ResizeColumnAction.isNotifyListeners(this.action));
    ResizeColumnAction.getActionsFactory(this.action).getContext().beginUpdate();
    ResizeColumnAction.getActionsFactory(this.action).getContext().release();
    // Only a negative delta, which shrinks the column, invalidates the column header; the reverse
    // task uses the opposite test.
    if (ResizeColumnAction.getColumnWidthDelta(this.action) < 0.0D)
      ResizeColumnAction.getActionsFactory(this.action).getContext().getColumnHeader().invalidate();
    ResizeColumnAction.getActionsFactory(this.action).getContext().getQuicksheet().clearSelectionRenderCache();
    SheetEditorController sheetEditor = ResizeColumnAction.getActionsFactory(this.action).getContext();
    ResizeColumnAction.getColumnIndex(this.action);
    sheetEditor.notifyColumnsResized();
    if (ResizeColumnAction.getActionsFactory(this.action).getContext().getActiveSelection().hasSelection())
      ResizeColumnAction.getActionsFactory(this.action).getContext().getActiveSelection().cancelSelection();
    ResizeColumnAction.getActionsFactory(this.action).getContext().refresh();
    ResizeColumnAction.getActionsFactory(this.action).getSheetModel().invalidateColumn(ResizeColumnAction.getColumnIndex(this.action));
    ResizeColumnAction.getActionsFactory(this.action).getContext().endUpdate();
    this.action.executed = true;
    return;
  }
}
