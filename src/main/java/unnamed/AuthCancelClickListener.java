package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class AuthCancelClickListener
implements DialogInterface.OnClickListener {
    private GDriveFileSystem owner;
    private Activity activity;

    AuthCancelClickListener(GDriveFileSystem gDriveFileSystem, Activity activity) {
        this.owner = gDriveFileSystem;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The cancel button reports "gd_auth_canceled" to the owner, then ends the pending
        // authorization, exactly like backing out of the dialog.
        this.owner.startAuthActivity(this.activity, "gd_auth_canceled");
        GDriveFileSystem.authPending = false;
    }
}
