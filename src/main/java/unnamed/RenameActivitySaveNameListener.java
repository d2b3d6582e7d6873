/*
 * Dialog button handler that renames to the name captured when the dialog was built, through
 * RenameActivity.doRename2.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.RenameActivity;

public final class RenameActivitySaveNameListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;

    public RenameActivitySaveNameListener(RenameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked dialog and button are ignored.
        RenameActivity.doRename2(this.activity, this.name);
    }
}
