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
        DriveService driveService = GDriveFileSystem.driveService;
        try {
            About about = driveService.aboutRequest().execute();
            // The account is marked enterprise if any feature holds "lormelio_for_enterprise";
            // the search stops at the first match.
            for (About.Features features : about.getFeatures()) {
                if (!features.containsValue("lormelio_for_enterprise")) continue;
                GDriveFileSystem.account.markEnterprise();
                break;
            }
            // The signed-in Google account becomes the account id, so the account counts as
            // signed in (GDriveAccount.isLoggedIn) until refresh() clears it again.
            GDriveFileSystem.account.setAccountId(about.getUserEmailAddress());
            GDriveFileSystem.account.setAccountName(about.getUserEmailAddress());
            GDriveFileSystem.account.setDisplayName(about.getUserEmailAddress());
            // The root URI is set before the account is saved.
            this.owner.getFileSystemInfo().m_uri = GDriveFileSystem.account.getRootUri();
            GDriveFileSystem.account.setDetails(about.getName());
            AccountManager2 accountManager2 = ((MxApplication)this.activity.getApplication()).getAccountManager();
            accountManager2.updateAccount(GDriveFileSystem.account);
            // On success the pending authorization ends before "gd_auth_completed" is reported;
            // the cancel listeners end it after reporting.
            GDriveFileSystem.authPending = false;
            // The next screen starts on the main thread: the list takes launches again only once
            // it has resumed after the result that started this thread, and drops them before.
            this.activity.runOnUiThread(() -> this.owner.startAuthActivity(this.activity, "gd_auth_completed"));
            return;
        }
        catch (Exception exception) {
            // Any failure skips the remaining steps, so the account is not saved.
            this.activity.runOnUiThread(() -> GDriveFileSystem.showAuthError(this.activity, exception));
        }
    }
}
