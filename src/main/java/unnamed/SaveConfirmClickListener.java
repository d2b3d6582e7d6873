/*
 * Handles the restore dialog's button and its Back key the same way, ignoring which. It saves the
 * document and clears the auto-restore file. For a multi-document intent it marks the activity's
 * own intent with finish extras; otherwise it returns result code 1 with a copy of the intent
 * whose "output" extra holds the document URI. The activity then finishes in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qo.android.quickword.Quickword;

final class SaveConfirmClickListener implements DialogInterface.OnClickListener
{
    private RestoreDialogRunnable parent;

    SaveConfirmClickListener(RestoreDialogRunnable parent) 
    {
        this.parent = parent;
        return;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.restore.quickword.saveDocument();
        Quickword.clearAsrFile(parent.restore.quickword);

        if (parent.restore.quickword.isMultiDocumentIntent())
        {
            parent.restore.quickword.getIntent().putExtra("FinishActivityResult", 0);
            parent.restore.quickword.getIntent().putExtra("FinishPreviousActivity", 1);
        }
        else
        {
            Intent intent = new Intent(parent.restore.quickword.getIntent());
            intent.putExtra("output", new String[] { parent.restore.quickword.documentUri.toString() });
            parent.restore.quickword.setResult(1, intent);
        }

        parent.restore.quickword.finish();

        return;
    }
}
