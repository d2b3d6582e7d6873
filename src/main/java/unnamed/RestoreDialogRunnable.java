/*
 * Runs on the UI thread when a restore did not complete. It dismisses the restorer's dialog if
 * there is one, then shows a dialog whose button and Back key both save the document and finish.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class RestoreDialogRunnable implements Runnable
{
    final QuickwordStateRestorer restore;

    RestoreDialogRunnable(QuickwordStateRestorer restore)
    {
        this.restore = restore;
        return;
    }

    @Override
    public final void run()
    {
        if (restore.dialog != null)
        {
            restore.dialog.dismiss();
        }

        SaveConfirmClickListener onSave = new SaveConfirmClickListener(this);
        DialogKeyListener onKey = new DialogKeyListener(this, onSave);
        Quickword.showDialog(restore.quickword, onSave, onKey);
        return;
    }
}
