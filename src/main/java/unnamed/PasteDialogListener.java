/*
 * Click handler for the paste choice dialog. It closes the dialog, then starts a move task or a
 * copy task on the given files toward the destination. The two task classes read activity and
 * sourceUri back from this listener once they finish.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class PasteDialogListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so MoveToDestinationTask and CopyToDestinationTask can call pasteAt on it.
     */
    final FileManagerActivity activity;
    private boolean allowMove;
    private MxFile[] files;
    private Uri destination;
    final Uri sourceUri;

    public PasteDialogListener(FileManagerActivity parentActivity, boolean move, MxFile[] initialFiles, Uri destinationUri, Uri pasteUri) {
        activity = parentActivity;
        allowMove = move;
        files = initialFiles;
        destination = destinationUri;
        sourceUri = pasteUri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, for every index, including ones that start no task.
        dialog.dismiss();
        switch (which) {
            // Index 1 starts a move only when allowMove is true. Otherwise the click just closes
            // the dialog.
            case 1:
                if (allowMove) {
                    (new MoveToDestinationTask(this, activity, activity.getClipboard(), files, destination)).execute(new Void[0]);
                }
                break;
            // Index 0 always starts a copy. Any other index starts nothing.
            case 0:
                (new CopyToDestinationTask(this, activity, activity.getClipboard(), files, destination)).execute(new Void[0]);
                break;
        }
    }
}
