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
        // The cancel button reports "gd_auth_canceled" to the owner, then calls access$400,
        // exactly like backing out of the dialog.
        GDriveFileSystem.access$300(this.owner, this.activity, "gd_auth_canceled");
        GDriveFileSystem.access$400();
    }
}
