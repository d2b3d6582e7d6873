/*
 * Dialog button listener that passes its activity and account to
 * FileSystemListActivity.refreshAccount whichever button fired it, since the button id is never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.engine.Account;

public final class AccountRemoveConfirmListener
implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private Account account;

	public AccountRemoveConfirmListener(FileSystemListActivity activity, Account account) {
		this.activity = activity;
		this.account = account;
	}

	public final void onClick(DialogInterface dialog, int which) {
		FileSystemListActivity.refreshAccount(activity, account);
	}
	
}
