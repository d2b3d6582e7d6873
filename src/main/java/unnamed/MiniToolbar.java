package unnamed;

import android.content.Context;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

/**
 * The small floating toolbar (cut, copy, paste ...) shown next to the cell selection. It follows
 * the selection: its cut, copy and paste buttons show at a touched cell, a new range moves it.
 */
public class MiniToolbar implements TabSelectionListener {

  public final ButtonsFloatingToolbar view;
  private final Context context;
  private final SpreadsheetController spreadsheet;
  private final SheetEditorController controller;
  /** The cut, copy and paste buttons put on the view. */
  private final CellContextToolbar buttons;

  public MiniToolbar(Context context, ButtonsFloatingToolbar view, SpreadsheetController spreadsheet,
      SheetEditorController controller) {
    this.context = context;
    this.view = view;
    this.spreadsheet = spreadsheet;
    this.controller = controller;
    this.buttons = new CellContextToolbar(context, view, spreadsheet, controller);
  }

  /** Fades the toolbar in at the selection, its Paste offered when there is something to paste. */
  public final void show() {
    buttons.refreshToolbar();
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

  /**
   * A cell the user touches shows the buttons: it is worked on. A cell the program selects (a load,
   * an applied edit) hides them; other modes the program sets (the idle poll's) only refresh them.
   */
  @Override
  public void onTabSelected(int index) {
    if (controller.touching || index != 0) {
      buttons.onTabSelected(index);
    } else {
      view.post(view::dismiss);
    }
  }

  @Override
  public void onRangeSelected(CellRange3 cellRange) {
    // Selections change on worker threads too: the view is refreshed on the UI thread.
    if (view.isShown()) {
      view.post(view::refresh);
    }
  }
}
