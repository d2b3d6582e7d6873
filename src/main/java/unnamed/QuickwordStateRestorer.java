/*
 * Reapplies a saved editing state to the opened document and hands each view change to the UI
 * thread through runOnUiThread. It reads the state file, replays its transactions, and then takes
 * one of two paths. If the restore flag is still set, RestoreDialogRunnable shows a dialog.
 * Otherwise the constructor's dialog is dismissed, and the cursor, selection and scroll are
 * restored before QuickwordRestoreFinishRunnable ends the sequence.
 */
package unnamed;

import android.app.Dialog;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.QWState;
import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Restores the saved state of the editor.
 */
public final class QuickwordStateRestorer implements Runnable
{
    /**
     * Package-visible so the helper runnables can reach the activity and the dialog through this
     * restorer.
     */
    final Quickword quickword;
    final Dialog dialog; 

    /**
     * Constructs a new QuickwordStateRestorer.
     * 
     * @param quickword  The parent activity.
     * @param dialog     The dialog to dismiss, may be null.
     */
    public QuickwordStateRestorer(Quickword quickword, Dialog dialog)
    {
        this.quickword = quickword;
        this.dialog = dialog;

        return;
    }

    /**
     * Restores the saved state of the editor.
     */
    @Override
    public final void run()
    {
        // Stays null if reading fails, so the steps below fall back to no selection and a zero
        // scroll.
        QWState state = null;
        try
        {
            // Any Throwable here is logged, and the rest of this block is skipped, including
            // clearRestoring.
            state = (QWState) AutoRestoreManager
                .readStateFile(Quickword.getAsrFile(quickword).getFilePath());
            Quickword.restoreTransactions(quickword, state);
            Quickword.getAutoSaveTask(quickword).run();
            if (Quickword.getPageControl(quickword).getDrawDelegate() instanceof PageLayoutView)
            {
                ((PageLayoutView) Quickword.getPageControl(quickword).getDrawDelegate())
                    .zoomToWidth(0.0F);
            }
            Quickword.getLoopHandler(quickword).post(Quickword.getPostResumeTask(quickword));
            Quickword.clearRestoring(quickword);
            quickword.runOnUiThread(new RestoreRefreshRunnable(this));
        }
        catch (Throwable e)
        {
            AppLog.logException("restoreDocument problem", e); //$NON-NLS-1$
        }

        // The restore flag is cleared only when every earlier step succeeded, so a failure leads
        // to the dialog path.
        if (Quickword.isRestoring(quickword))
        {
            quickword.runOnUiThread(new RestoreDialogRunnable(this));
        }
        else
        {
            if (dialog != null)
            {
                quickword.runOnUiThread(new RestoreDismissRunnable(this));
            }

            // restore cursor and selection
            TextPosition savedTpc = state != null ? state.getTextPosition() : null;
            TextPosition[] selectedTpc = state != null ? state.getEditorSelection() : null;
            TableSelection tableSelection = state != null ? state.getTableSelection() : null;
            // A text selection takes precedence over a table selection, and both are applied on
            // the UI thread.
            Quickword.getPageControl(quickword).restoreCursor(savedTpc);
            if (selectedTpc != null)
            {
                quickword.runOnUiThread(new TextPositionsSelector(this, selectedTpc));
            }
            else if (tableSelection != null)
            {
                quickword.runOnUiThread(new TableSelectionApplier(this, tableSelection));
            }

            // For example, a saved scrollY of 1200 with a current Y of 800 calls
            // scrollVertically(400). With no state, the view scrolls back by its current offsets.
            int scrollX = state != null ? state.getScrollX() : 0;
            int scrollY = state != null ? state.getScrollY() : 0;
            // The pages are scrolled by the difference between the saved and the current offsets.
            Quickword.getPageControl(quickword).scrollHorizontally(scrollX - Quickword.getPageControl(quickword).getHorizontalOffset());
            Quickword.getPageControl(quickword).scrollVertically(scrollY - Quickword.getPageControl(quickword).getDrawDelegate().getCurrentY());

            quickword.runOnUiThread(new QuickwordRestoreFinishRunnable(this));
        }
        return;
    }
}
