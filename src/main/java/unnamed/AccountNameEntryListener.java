/*
 * Applies the name typed in a dialog to an account: on the dialog's button click it reads the text
 * field, hides the soft keyboard, passes the name to the account, then reloads the activity's file
 * systems and redraws its list.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.engine.Account;

public final class AccountNameEntryListener
implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private Account account;
	private EditText nameField;
	private Context context;

	public AccountNameEntryListener(FileSystemListActivity activity, EditText nameField, Account account, Context context) {
		this.activity = activity;
		this.nameField = nameField;
		this.account = account;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The text is read before any other step, so the saved name is exactly what the field held
		// when the button was pressed.
		String name = this.nameField.getText().toString();
		InputMethodHelper.getInstance();
		InputMethodHelper.hideKeyboard(this.nameField);
		this.account.onAccountUpdated(this.context, name);
		// Reloading comes before the refresh so the redrawn list works from file systems that
		// already reflect the new name.
		FileSystemListActivity.reloadFileSystems(this.activity);
		FileSystemListActivity.refreshList(this.activity, true);
	}
}
