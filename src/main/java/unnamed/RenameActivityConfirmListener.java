/*
 * Handles the confirm click by reading the typed name from the screen's field and starting the
 * rename.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.RenameActivity;

public final class RenameActivityConfirmListener implements View.OnClickListener {
    private RenameActivity activity;

    public RenameActivityConfirmListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String newName = RenameActivity.getNameField(this.activity).getText().toString();
        // Folders are renamed directly; files first go through the extension check before they are
        // renamed.
        if (RenameActivity.getFile(this.activity).isFolder()) {
            RenameActivity.doRename2(this.activity, newName);
        } else {
            RenameActivity.checkExtensionAndRename(this.activity, newName);
        }
    }
}
