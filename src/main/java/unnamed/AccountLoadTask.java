package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Account;

/**
 * Rebuilds the owner's in-memory list from the two account files on a background thread.
 */
final class AccountLoadTask extends AsyncTask {

    private Context context;
    private AccountManager2 owner;
    private boolean accountsWereConfigured;

    AccountLoadTask(AccountManager2 owner, boolean accountsWereConfigured, Context context) {
        super();
        this.owner = owner;
        this.accountsWereConfigured = accountsWereConfigured;
        this.context = context;
    }

    @Override
    protected final Object doInBackground() {
        // Run in the background, don't block the UI while we deal with getting
        // the accounts.
        List<Account> loaded = new ArrayList<Account>();

        if (owner.accountsFile.exists()) {
            // If we have previous saved accounts, load them in memory.
            loaded.addAll(owner.readAccounts(owner.accountsFile));
        }

        // Drive accounts come from their own file and are appended after the others.
        if (owner.gdriveAccountsFile.exists()) {
            // If we have previous saved accounts, load them in memory.
            loaded.addAll(owner.readAccounts(owner.gdriveAccountsFile));
        }

        return loaded;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        owner.accounts.clear();
        owner.accounts.addAll((List<Account>) result);
        // When accounts were configured, their recent documents are purged by URI prefix and the
        // list is emptied. Saving then writes "[]" to both files, so the next start reads them as
        // not configured.
        if (this.accountsWereConfigured) {
            // Remove the recent documents of the loaded accounts, then drop the accounts
            RecentDocsManager recentDocs = ((MxApplication) context).getHistory();
            for (Account account : owner.accounts) {
                recentDocs.removeByUriPrefix(account.getAccountUri().toString());
            }
            owner.accounts.clear();

            owner.saveAccounts();
        }
    }
}
