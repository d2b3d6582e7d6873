/*
 * Dialog button handler that removes the given account through the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class ConfirmRemoveAccountListener implements DialogInterface.OnClickListener {
    private FileManagerActivity activity;
    private Account account;

    public ConfirmRemoveAccountListener(FileManagerActivity parentActivity, Account removedAccount) {
        activity = parentActivity;
        account = removedAccount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both the dialog and the button index are ignored, so any button bound to this listener
        // removes the account.
        FileManagerActivity.removeAccount(activity, account);
    }
}
