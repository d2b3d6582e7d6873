/*
 * Reacts to a choice in a copy-or-move dialog by starting a background clipboard task for the
 * chosen files, aimed at the target Uri. Choice 0 starts the copy-named task. Choice 1 starts the
 * move-named task only when moves are allowed, and any other choice just closes the dialog. The
 * activity and source Uri are package-visible because the started task reads them when it
 * finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileOperationsActivity;

public final class CopyMoveDialogListener implements DialogInterface.OnClickListener {
    final FileOperationsActivity activity;
    private boolean allowMove;
    private MxFile[] files;
    final Uri sourceUri;
    private Uri targetUri;

    public CopyMoveDialogListener(FileOperationsActivity activity2, boolean allowMove2, MxFile[] files2, Uri target, Uri source) {
        this.activity = activity2;
        this.allowMove = allowMove2;
        this.files = files2;
        this.targetUri = target;
        this.sourceUri = source;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                new MbCopyFilesTask(this, this.activity, this.activity.getClipboard(), this.files, this.targetUri).execute(new Void[0]);
                return;
            case 1:
                if (this.allowMove) {
                    new MbMoveFilesTask(this, this.activity, this.activity.getClipboard(), this.files, this.targetUri).execute(new Void[0]);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
