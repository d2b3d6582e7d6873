package unnamed;

import android.content.Context;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

/**
 * The small floating toolbar (cut, copy, paste ...) shown next to the cell selection. It follows
 * the selection: a new range moves it, a sheet switch hides it.
 */
public class MiniToolbar implements TabSelectionListener {

  public final ButtonsFloatingToolbar view;
  private final Context context;
  private final SpreadsheetController spreadsheet;
  private final SheetEditorController controller;

  public MiniToolbar(Context context, ButtonsFloatingToolbar view, SpreadsheetController spreadsheet,
      SheetEditorController controller) {
    this.context = context;
    this.view = view;
    this.spreadsheet = spreadsheet;
    this.controller = controller;
  }

  /** Fades the toolbar in at the selection. */
  public final void show() {
    view.show();
  }

  /** Hides the toolbar, fading it out when animate is set, else at once. */
  public final void hide(boolean animate) {
    if (animate) {
      view.hide();
    } else {
      view.dismiss();
    }
  }

  @Override
  public void onTabSelected(int index) {
    hide(false);
  }

  @Override
  public void onRangeSelected(CellRange3 cellRange) {
    if (view.isShown()) {
      view.refresh();
    }
  }
}
