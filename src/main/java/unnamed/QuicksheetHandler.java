/*
 * Dispatches messages posted to the spreadsheet screen's handler. Each message is first offered to
 * the screen's handleAppMessage, and the switch on message.what runs only when that returns false;
 * unknown codes are ignored. The cases drive load completion and failure, sheet switching and
 * reloading, zoom, recalculation and busy indicators, dialogs and toasts. Progress appears in the
 * static action bar when ScreenUtils.useActionBar is true for the resources, and otherwise through
 * the window's own progress bar calls.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qo.android.quicksheet.Quicksheet;

import java.io.IOException;

import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;

public final class QuicksheetHandler extends Handler {
    /**
     * Package-visible so RecalcFinishedRunnable can reach the screen.
     */
    final Quicksheet quicksheet;

    public QuicksheetHandler(Quicksheet quicksheet1) {
        quicksheet = quicksheet1;
    }

    /**
     * Shows or hides the busy indicator. With an action bar, hiding also resets its index to 0
     * before disabling and hiding the bar.
     */
    private void setBusyIndicator(boolean flag) {
        quicksheet.setProgressBarIndeterminateVisibility(flag);
        if (ScreenUtils.useActionBar(quicksheet.getResources())) {
            if (!flag) {
                quicksheet.getStaticActionBar().onIndexChanged(0);
            }
            quicksheet.getStaticActionBar().onEnabledChanged(flag);
            quicksheet.getStaticActionBar().onVisibilityChanged(flag);
        }
    }

    /**
     * Returns true when the sheet changes. An IOException is logged and reported to the screen as
     * a load failure, and the method returns false.
     */
    private boolean switchSheetSafely(int i) {
        boolean flag;
        try {
            if (false) {
                throw (IOException) null;
            }
            Quicksheet.changeSheet(quicksheet, i);
            flag = true;
        } catch (IOException ioexception) {
            AppLog.logException("Error changing sheet: ", ioexception);
            quicksheet.onLoadFailed();
            flag = false;
        }
        return flag;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!quicksheet.handleAppMessage(message))
            switch (message.what) {
                case 3:
                    if (Quicksheet.staticActionBarOf(quicksheet) != null && ScreenUtils.useActionBar(quicksheet.getResources()))
                        quicksheet.getActionBarController().refreshModeMenu();
                    // The loader is done: the editor finishes its own setup before the model's.
                    quicksheet.onLoadFinished();
                    quicksheet.onLoadCompleted();
                    // XLS workbooks stop here once pending error reports are sent, so the model's
                    // onLoadComplete is not called for them. Running out of memory while reporting
                    // is shown as a save failure.
                    if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLS) {
                        try {
                            ErrorReporter.INSTANCE.reportPending();
                        } catch (OutOfMemoryError e) {
                            quicksheet.onSaveFailed();
                        }
                        break;
                    }
                    // On a limited device the model finishes loading only if a sheet was removed
                    // and both the model and its workbook exist. On other devices it runs
                    // unconditionally.
                    if (ScreenUtils.isLimitedDevice()
                            && (!quicksheet.isSheetRemoved() || Quicksheet.qsModelOf(quicksheet) == null || Quicksheet.qsModelOf(quicksheet).workbook == null)) {
                        break;
                    }
                    Quicksheet.qsModelOf(quicksheet).onLoadComplete();
                    break;

                // Codes 87 and 86 are a pair: 87 hides the busy indicator and 86 below shows it.
                case 87:
                    setBusyIndicator(false);
                    break;

                case 18: {
                    // arg1 holds the sheet index. sheetSwitched is set even when the switch failed
                    // and returned false.
                    switchSheetSafely(message.arg1);
                    quicksheet.getSheetViewController().sheetSwitched = true;
                    break;
                }
                case 19:
                    Quicksheet.showNoOccurrenceFound(quicksheet);
                    break;

                case 35:
                    // arg1 holds the id of the message string to show.
                    quicksheet.showToast(message.arg1);
                    break;

                // Looks the message up by its resource name before showing it.
                case 101:
                    Quicksheet.showMessage(quicksheet, quicksheet.getString(ResourceIds.getStringId("error_no_memory_closing_app")));
                    break;

                case 96:
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        Quicksheet.reloadSheet(quicksheet);
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                    break;

                case 10:
                case 9:
                    // Codes 9 and 10 share the zoom path, and progress is hidden after the zoom is
                    // handled.
                    quicksheet.getSheetViewController().handleZoom(message);
                    quicksheet.hideProgress();
                    break;

                case 21:
                    quicksheet.getSheetViewController().getActiveSelection().refreshViews();
                    break;

                // Codes 77 and 88 show indeterminate progress in the same way; 77 also sets the
                // title to the recalculation string when no action bar is used.
                case 77:
                    if (ScreenUtils.useActionBar(quicksheet.getResources())) {
                        quicksheet.getStaticActionBar().onVisibilityChanged(true);
                        quicksheet.getStaticActionBar().onEnabledChanged(true);
                    } else {
                        quicksheet.setTitle(ResourceIds.getStringId("recalculation_string"));
                        quicksheet.setProgressBarIndeterminate(true);
                        quicksheet.setProgressBarVisibility(false);
                        quicksheet.setProgressBarIndeterminateVisibility(true);
                    }
                    break;

                case 53:
                    quicksheet.showFileError();
                    break;

                case 88:
                    if (ScreenUtils.useActionBar(quicksheet.getResources())) {
                        quicksheet.getStaticActionBar().onVisibilityChanged(true);
                        quicksheet.getStaticActionBar().onEnabledChanged(true);
                    } else {
                        quicksheet.setProgressBarIndeterminate(true);
                        quicksheet.setProgressBarVisibility(false);
                        quicksheet.setProgressBarIndeterminateVisibility(true);
                    }
                    break;

                // Codes 89 and 56 reset progress to 0 and hide it. 56 also updates the title first
                // and then posts RecalcFinishedRunnable to redraw after recalculation.
                case 89:
                    if (ScreenUtils.useActionBar(quicksheet.getResources())) {
                        quicksheet.getStaticActionBar().onIndexChanged(0);
                        quicksheet.getStaticActionBar().onVisibilityChanged(false);
                        quicksheet.getStaticActionBar().onEnabledChanged(false);
                    } else {
                        quicksheet.setProgress(0);
                        quicksheet.setProgressBarVisibility(false);
                        quicksheet.setProgressBarIndeterminateVisibility(false);
                    }
                    break;

                case 56:
                    quicksheet.updateTitle();
                    if (ScreenUtils.useActionBar(quicksheet.getResources())) {
                        quicksheet.getStaticActionBar().onIndexChanged(0);
                        quicksheet.getStaticActionBar().onVisibilityChanged(false);
                        quicksheet.getStaticActionBar().onEnabledChanged(false);
                    } else {
                        quicksheet.setProgress(0);
                        quicksheet.setProgressBarVisibility(false);
                        quicksheet.setProgressBarIndeterminateVisibility(false);
                    }
                    quicksheet.getSheetViewController().runOnUi(new RecalcFinishedRunnable(this));
                    break;

                case 73: {
                    // The target cell reference comes from the message bundle under the key
                    // "selected"; a missing key gives null.
                    String s = message.getData().getString("selected");
                    quicksheet.getSheetViewController().goToCell(s);
                    break;
                }

                case 86:
                    setBusyIndicator(true);
                    break;

                case 54:
                    quicksheet.updateMenu();
                    break;

                case 36:
                    quicksheet.showSheetTypeNotSupported();
                    break;

                // Codes 15 and 98 both log the same test point and report a load failure.
                case 15:
                    AppLog.logVerbose("TESTPOINT: Failed to load workbook");
                    quicksheet.onLoadFailed();
                    break;

                case 98:
                    AppLog.logVerbose("TESTPOINT: Failed to load workbook");
                    quicksheet.onLoadFailed();
                    break;

                case 16:
                    AppLog.logVerbose("TESTPOINT: STATE_DIALOG_OOM");
                    // An arg1 of -1 selects showOomDialog; any other value selects
                    // showOomDialogWithCancel.
                    if (message.arg1 == -1) {
                        quicksheet.showOomDialog();
                    } else {
                        quicksheet.showOomDialogWithCancel();
                    }
                    break;

                case 14:
                    // Code 14 ends the screen through finish().
                    quicksheet.finish();
                    break;
            }
    }
}
