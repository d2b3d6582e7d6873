/*
 * Click handler for the active tab's close button. When the touch feature is enabled, it tells
 * every sheet observer that a removal was requested. It then shows a yes/no dialog wired to
 * DeleteSheetConfirmListener and DeleteSheetCancelListener; the confirm handler reads the
 * controller and tabIndex stored here. With the feature disabled, the click does nothing.
 */
package unnamed;

import android.view.View;

final class TabCloseListener implements View.OnClickListener {
  private TabCloseListener(SheetTabsController controller, int tabIndex)
  {
    this.controller = controller;
    this.tabIndex = tabIndex;
  }

  TabCloseListener(SheetTabsController controller, int tabIndex, byte ignored)
  {
    this(controller, tabIndex);
  }

  final SheetTabsController controller;
  int tabIndex;

  @Override
  public final void onClick(View v)
  {
    if (TouchFeature.instance.isEnabled()) {
      for (SheetTabObserver observer : controller.sheetObservers) {
        observer.onRemoveSheetRequested();
      }
      IoUtils.createDialogBuilder(controller.quicksheet)
          .setMessage(
              controller.quicksheet.getResources().getString(
                  ResourceIds.stringId("delete_sheet_confirm")))
          .setPositiveButton(android.R.string.yes,
              new DeleteSheetConfirmListener(this))
          .setNegativeButton(android.R.string.no, new DeleteSheetCancelListener(this))
          .create().show();
      // Logged once the dialog is shown; the sheet is removed only if the yes button is pressed.
      AppLog.logVerbose("TESTPOINT: Remove sheet dialog is shown");
    }
  }

}
