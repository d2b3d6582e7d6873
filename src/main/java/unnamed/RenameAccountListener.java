/*
 * Dialog button handler that renames an account. It reads the typed name, hides the keyboard,
 * applies the name to the account and reloads the registry and the file system list.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class RenameAccountListener implements DialogInterface.OnClickListener {
    private Account account;
    private Context context;
    private FileManagerActivity activity;
    private EditText nameField;

    public RenameAccountListener(FileManagerActivity parentActivity, EditText editText, Account renamedAccount, Context callingContext) {
        activity = parentActivity;
        nameField = editText;
        account = renamedAccount;
        context = callingContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is read before the keyboard is hidden. It is passed on as typed, so an empty or
        // duplicate name is not checked here.
        String name = nameField.getText().toString();
        InputMethodHelper.getInstance();
        InputMethodHelper.hideKeyboard(nameField);
        account.onAccountUpdated(context, name);
        // The registry is reloaded before the animated file system reload, the same order
        // RemoveAccountTask and TabletAccountRefreshTask use.
        FileManagerActivity.reloadRegistry(activity);
        FileManagerActivity.reloadFileSystemsAnimated(activity);
    }
}
