/*
 * Clears and updates the freeze pane while the sheet is scrolled to its origin, then scrolls back,
 * hands the listener to any freezePane and notifies scroll listeners; without a host or touch
 * controller it does nothing.
 */
package unnamed;

public final class ScrollAndRedrawRunnable
  implements Runnable
{
  private FreezePaneController view;
  private SelectionListener5 callback;

  public ScrollAndRedrawRunnable(FreezePaneController controller, SelectionListener5 callback)
  {
    this.view = controller;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    if ((this.view.host != null) && (this.view.host.getTouchController() != null)) {
      SpreadsheetTouchController sheetView = this.view.host.getTouchController();

      // Redraw the pane from the origin, then scroll back to where the view was
      int i = sheetView.getFirstVisibleColumn();
      int j = sheetView.getFirstVisibleRow();
      sheetView.scrollBy(-i, -j);

      this.view.clearPane();
      this.view.updatePane();

      // Scrolls by the gap from wherever the view now is, so it lands back on the saved position.
      sheetView.scrollBy(i - sheetView.getFirstVisibleColumn(), j - sheetView.getFirstVisibleRow());
      if (this.view.freezePane != null)
        this.view.freezePane.setSelectionListener(this.callback);
      sheetView.notifyScrollListeners();
    }
  }
}
