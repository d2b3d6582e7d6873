/*
 * Builds and shows the prompt asking whether to restore saved annotation edits, titled with the
 * short name of the file in userPassword. The two items are restore, then ignore, with restore
 * preselected, and choices go to RestoreDialogClickListener. The Back-key handler is attached only
 * when Utils.isKeyListenerEnabled returns true.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.qo.android.am.pdflib.app.Utils;

import java.io.File;

// Note: Object of this class is posted to the render view and
// executed on the UI thread

final class RestoreDialogTask implements Runnable
{
    private AnnotationEditStore owner;
    private File file;

    RestoreDialogTask(AnnotationEditStore owner, File file)
    {
        this.owner = owner;
        this.file = file;
    }

    public final void run()
    {
        RenderParams state = owner.renderView.getDocumentState();
        String pn = state.userPassword;
        // Keeps the text after the last separator, so dir/report.pdf gives report.pdf; with no
        // separator, lastIndexOf returns -1 and the whole string is kept.
        int iSlash = pn.lastIndexOf(File.separator);
        String shortName = pn.substring(iSlash + 1);

        // Create contents of the prompt dialog
        final Context context = owner.renderView.getContext();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getFormattedString(context,
                "restore_dlg_title", "%s", shortName));
        final CharSequence[] items = new CharSequence[] {
                context.getResources().getString(
                        ResourceIds.getStringId("restore_document_button")),
                context.getResources().getString(
                        ResourceIds.getStringId("ignore_restore_button")), };
        builder.setSingleChoiceItems(items, 0,
                new RestoreDialogClickListener(owner, file, context));

        if (Utils.isKeyListenerEnabled())
        {
            builder.setOnKeyListener(new RestoreDialogKeyListener(owner,
                    context));
        }

        // show the dialog
        builder.show();
    }
}
