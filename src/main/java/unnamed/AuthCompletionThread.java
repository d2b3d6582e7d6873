package unnamed;

import android.app.Activity;

import com.google.api.services.drive.model.About;
import com.lormelio.mx.MxApplication;

/**
 * Fetches the Drive About resource on its own thread and finishes account setup from it.
 */
final class AuthCompletionThread
extends Thread {
    private GDriveFileSystem owner;
    private Activity activity;

    AuthCompletionThread(GDriveFileSystem gDriveFileSystem, Activity activity) {
        this.owner = gDriveFileSystem;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DriveService driveService = GDriveFileSystem.driveConnection.getDriveService();
        try {
            About about = driveService.aboutRequest().fetch();
            // The account is marked enterprise if any feature holds "lormelio_for_enterprise";
            // the search stops at the first match.
            for (About.Features features : about.getFeatures()) {
                if (!features.containsValue("lormelio_for_enterprise")) continue;
                GDriveFileSystem.currentAccount.markEnterprise();
                break;
            }
            GDriveFileSystem.currentAccount.setAccountName(about.c());
            GDriveFileSystem.currentAccount.setDisplayName(about.c());
            // The root URI is set before the account is saved.
            this.owner.getFileSystemInfo().m_uri = GDriveFileSystem.currentAccount.getRootUri();
            GDriveFileSystem.currentAccount.setDetails(about.b());
            AccountManager2 accountManager2 = ((MxApplication)this.activity.getApplication()).getAccountManager();
            accountManager2.updateAccount(GDriveFileSystem.currentAccount);
            // On success access$400 runs before "gd_auth_completed" is reported; the cancel
            // listeners call it after reporting.
            GDriveFileSystem.access$400();
            GDriveFileSystem.access$300(this.owner, this.activity, "gd_auth_completed");
            return;
        }
        catch (Exception exception) {
            // Any failure skips the remaining steps, so the account is not saved.
            GDriveFileSystem.showAuthError(this.activity, exception);
        }
    }
}
