package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class AuthCancelDialogListener
implements DialogInterface.OnCancelListener {
    private GDriveFileSystem owner;
    private Activity activity;

    AuthCancelDialogListener(GDriveFileSystem gDriveFileSystem, Activity activity) {
        this.owner = gDriveFileSystem;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Backing out of the dialog reports "gd_auth_canceled" to the owner, then calls
        // access$400, exactly like the cancel button.
        GDriveFileSystem.access$300(this.owner, this.activity, "gd_auth_canceled");
        GDriveFileSystem.access$400();
    }
}
