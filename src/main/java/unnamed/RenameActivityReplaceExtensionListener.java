/*
 * Dialog button handler that swaps the name's trailing extension for a replacement and renames to
 * the result.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.RenameActivity;

public final class RenameActivityReplaceExtensionListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;
    private String extension;
    private String replacement;

    public RenameActivityReplaceExtensionListener(RenameActivity activity, String name, String extension, String replacement) {
        this.activity = activity;
        this.name = name;
        this.extension = extension;
        this.replacement = replacement;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Matching runs on the lower-cased name, so extension must be lower case and present,
        // otherwise the index is -1 and substring throws; e.g. "Report.TXT", ".txt", ".md" gives
        // "Report.md".
        int i = this.name.toLowerCase().lastIndexOf(this.extension);
        String renamedName = this.name.substring(0, i) + this.replacement;
        RenameActivity.doRename2(this.activity, renamedName);
    }
}
