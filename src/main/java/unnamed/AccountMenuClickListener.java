/*
 * Shows a small popup menu with two items, account settings and sign out, anchored above the
 * clicked view. A click while the popup is visible only closes it. Otherwise each click builds a
 * new QuickAction. The item listeners keep a reference to this object so they can read
 * fileSystemInfo for the account and close quickAction after acting.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.quickaction.QuickAction;

public final class AccountMenuClickListener implements View.OnClickListener {
    FileSystemInfo fileSystemInfo;
    /**
     * Null until the first click. dismissMenu and onClick both check for null before touching it,
     * so they can be called before any popup exists.
     */
    QuickAction quickAction;

    public AccountMenuClickListener(FileSystemInfo fileSystemInfo) {
        this.fileSystemInfo = fileSystemInfo;
    }

    public final void dismissMenu() {
        if (this.quickAction != null && this.quickAction.isVisible()) {
            this.quickAction.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // This makes a second click on the same anchor close the menu instead of stacking a new
        // one on top.
        if (this.quickAction != null && this.quickAction.isVisible()) {
            this.quickAction.dismiss();
            return;
        }
        QuickActionItem settings = new QuickActionItem();
        settings.icon = v.getContext().getResources().getDrawable(ResourceIds.drawable("fl_tb_profile_settings_icon_enabled"));
        settings.clickListener = new AccountSettingsClickListener(this);
        settings.longClickListener = new AccountSettingsLongClickListener(this);
        QuickActionItem signOut = new QuickActionItem();
        signOut.icon = v.getContext().getResources().getDrawable(ResourceIds.drawable("fl_tb_logout_icon_enabled"));
        signOut.clickListener = new SignOutClickListener(this);
        signOut.longClickListener = new SignOutLongClickListener(this);
        // The previous popup object is replaced here; only the newest one stays reachable through
        // this field.
        this.quickAction = new QuickAction(v, QuickAction.Place.UP);
        this.quickAction.addAction(settings);
        this.quickAction.addAction(signOut);
        this.quickAction.show();
    }
}
