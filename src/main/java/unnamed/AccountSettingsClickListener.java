/*
 * On click, opens the account settings for the owner's account name and then closes the owner's
 * popup. quickAction is non-null here, because this listener is attached only to an item of a
 * popup that has already been stored in that field.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.engine.gdrive.GDriveAccount;

final class AccountSettingsClickListener implements View.OnClickListener {
    private AccountMenuClickListener owner;

    AccountSettingsClickListener(AccountMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GDriveAccount.openSettings(view.getContext(), this.owner.fileSystemInfo.m_account.getAccountName());
        this.owner.quickAction.dismiss();
    }
}
