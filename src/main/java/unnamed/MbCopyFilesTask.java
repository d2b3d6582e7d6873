/*
 * Runs the clipboard task with mode 1 on the files chosen in the copy-or-move dialog. After the
 * base result handling, it asks the dialog's activity to paste from the dialog's source Uri.
 * onPostExecute goes straight to showResult, so this follow-up runs when the task finishes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.engine.MxFile;

/**
 * Same as MbMoveFilesTask except for the mode value 1 passed to ClipboardTask.
 */
final class MbCopyFilesTask extends ClipboardTask {
    private CopyMoveDialogListener dialog;

    MbCopyFilesTask(CopyMoveDialogListener copyMoveDialogListener, Context context, Clipboard clipboard, MxFile[] mxFileArr, Uri uri) {
        super(context, clipboard, mxFileArr, uri, 1, null);
        this.dialog = copyMoveDialogListener;
    }

    @Override
    protected final void showResult(Void x) {
        super.showResult(x);
        this.dialog.activity.pasteFromUri(this.dialog.sourceUri);
    }

    @Override
    protected final void onPostExecute(Object result) {
        showResult((Void) result);
    }
}
