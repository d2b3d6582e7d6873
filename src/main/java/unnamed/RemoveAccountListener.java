/*
 * Dialog button handler that removes the given account through the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class RemoveAccountListener implements DialogInterface.OnClickListener {
    private FileManagerActivity activity;
    private Account account;

    public RemoveAccountListener(FileManagerActivity parentActivity, Account removedAccount) {
        activity = parentActivity;
        account = removedAccount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are not read, so any button bound to this listener
        // removes the account.
        FileManagerActivity.removeAccount(activity, account);
    }
}
