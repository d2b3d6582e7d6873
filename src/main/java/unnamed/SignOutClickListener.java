/*
 * Shows the sign-out dialog for the owner's account, but only when the view's context is a
 * FileManagerActivity. The popup is closed in every case.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileManagerActivity;

final class SignOutClickListener implements View.OnClickListener {
    private AccountMenuClickListener owner;

    SignOutClickListener(AccountMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getContext() instanceof FileManagerActivity) {
            ((FileManagerActivity) view.getContext()).showSignOutDialog(this.owner.fileSystemInfo.m_account);
        }
        this.owner.quickAction.dismiss();
    }
}
