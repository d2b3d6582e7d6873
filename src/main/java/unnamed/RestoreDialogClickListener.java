/*
 * Handles a choice in the restore prompt from RestoreDialogTask, where item 0 is restore and item
 * 1 is ignore. Restore applies the ASR file through restoreChanges, redrawing on success and
 * deleting the file on failure. Ignore leaves the file in place, and the dialog is dismissed after
 * either choice.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.Utils;

import java.io.File;

final class RestoreDialogClickListener implements DialogInterface.OnClickListener
{
    private AnnotationEditStore owner;
    private File file;
    private Context context;

    RestoreDialogClickListener(AnnotationEditStore owner, File file,
            Context context)
    {
        this.owner = owner;
        this.file = file;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            // Restore annotations
            try
            {
                if (owner.restoreChanges(file))
                {
                    // Update the document with restored annotations
                    owner.renderView.invalidate();
                }
                else
                {
                    // ASR file will be deleted if it is not valid
                    file.delete();
                }
            }
            catch (Exception e)
            {
                // Any exception that escapes the restore shows the failure alert and deletes the
                // file.
                Utils.showAlert(context, ResourceIds
                        .getStringId("restore_failed_message"), false);
                file.delete();
            }
        }
        dialog.dismiss();
    }
}
