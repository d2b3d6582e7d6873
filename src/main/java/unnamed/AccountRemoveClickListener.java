/*
 * Dialog click listener that hands its activity and account to
 * FileSystemListActivity.refreshAccount whichever item was clicked, since the item index is never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.engine.Account;

public final class AccountRemoveClickListener
implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private Account account;

	public AccountRemoveClickListener(FileSystemListActivity activity, Account account) {
		this.activity = activity;
		this.account = account;
	}

	public final void onClick(DialogInterface dialog, int item) {
		FileSystemListActivity.refreshAccount(activity, account);
	}
}
