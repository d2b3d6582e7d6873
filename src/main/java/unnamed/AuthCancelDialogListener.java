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
        // Backing out of the dialog reports "gd_auth_canceled" to the owner, then ends the pending
        // authorization, exactly like the cancel button.
        this.owner.startAuthActivity(this.activity, "gd_auth_canceled");
        GDriveFileSystem.authPending = false;
    }
}
