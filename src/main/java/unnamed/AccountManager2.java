/*
 * Keeps the in-memory account list and its two JSON backing files, one for Google Drive accounts
 * and one for all others. The constructor records a configured flag in preferences and starts an
 * AccountLoadTask, which reads both files off the UI thread and replaces `accounts` once done, so
 * the list is empty until then. Every method that adds or removes accounts calls saveAccounts,
 * which starts an AccountSaveTask to rewrite both files from the whole list. Lookups scan the list
 * in order, match services by display name, and return the first hit.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.engine.remote.MxAccount;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager2 {
    private static final String LOG_TAG = AccountManager2.class.getSimpleName();

    final File accountsFile;
    final File gdriveAccountsFile;
    final ArrayList<Account> accounts;
    private Context context;

    public AccountManager2(Context context, File file, File gdriveAccountsFile) {
        super();

        this.accountsFile = file;
        this.gdriveAccountsFile = gdriveAccountsFile;
        this.accounts = new ArrayList<Account>();
        this.context = context;

        // AccountSaveTask writes an empty list as "[]", which is two characters long, so a main
        // file holding only that counts as not configured. Only the main file is checked, not the
        // Drive file.
        boolean accountsWereConfigured = accountsFile.exists() && accountsFile.length() > 2;
        PrefsHelper.putBoolean(context, "accounts_were_configured", accountsWereConfigured);

        // When the flag is true, the load task removes the recent documents of every loaded
        // account, then clears the list and saves it.
        new AccountLoadTask(this, accountsWereConfigured, context).execute();
    }

    /**
     * Each call starts a new background task that rewrites both files from the current list, not
     * just the changed entry.
     */
    final void saveAccounts() {
        new AccountSaveTask(this).execute();
    }

    /**
     * Reads the whole file and parses it as a JSON array. Entries that are not objects are
     * skipped. On an IOException or JSONException it logs and returns what was collected so far,
     * which is empty if the file could not be read or parsed.
     */
    ArrayList<Account> readAccounts(File whichFile)
    {
        BufferedReader bufferedReader = null;
        ArrayList<Account> accounts = new ArrayList<Account>();

        try {
            bufferedReader = new BufferedReader(new FileReader(whichFile));

            String json = IoUtils.readAll(bufferedReader);
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++)
            {
                JSONObject jo = ja.optJSONObject(i);
                if (jo != null)
                {
                    Account account = null;
                    // A missing tag gives null, so untagged entries go to the MxAccount branch.
                    String serviceTag = jo.optString("serviceTag", null);

                    if ("gdrive".equals(serviceTag)) {
                        account = GDriveAccount.fromJson(jo);
                        // A Drive account is kept only if it has remote access or AccountLookup
                        // finds its account name.
                        if (account != null && (account.hasRemoteAccess() || new AccountLookup(context).findAccount(account.getAccountName()) != null)) {
                            if (account != null) accounts.add(account);
                        }
                    } else {
                        account = MxAccount.fromJson(jo);
                        if (account != null) accounts.add(account);
                    }
                }
            }
        } catch (IOException e) {
            AppLog.logException("Could read from accounts file " + this.accountsFile, e);
        } catch (JSONException e) {
            AppLog.logException("Could not parse accounts JSON.", e);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }

        return accounts;
    }

    /**
     * Duplicates are not checked, and the list is saved immediately.
     */
    private void addAccount(Account account) {
        this.accounts.add(account);
        saveAccounts();
    }

    public final void addMxAccount(Service service, String accountId, String accountName,
                             String accessLevel, String rootFolderId, boolean isConnected,
                             String[] rootRestrictions) {
        Account account = new MxAccount(service, accountId, accountName, accessLevel, rootFolderId,
                isConnected, rootRestrictions);
        addAccount(account);
    }

    /**
     * Returns the first account whose URI string begins the given URI, which means an account URI
     * "x/y" matches "x/y/doc".
     */
    public final Account findAccountByUri(Uri uri) {
        for (Account accountIterator : accounts) {
            if (uri.toString().indexOf(accountIterator.getAccountUri().toString()) == 0) {
                return accountIterator;
            }
        }

        return null;
    }

    public final Account findAccountByServiceId(String serviceId) {
        for (Account account : accounts) {
            if (account.isConnected() && account.getService().getDisplayName().equals(serviceId)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Changes every matching account in memory but does not save. The null guards let accounts
     * with no id or service be skipped instead of failing.
     */
    public final void updateCredential(String accountId, String serviceId, String accessLevel) {
        for (Account account : accounts) {
            if ((account.getAccountId() != null) && (account.getService() != null) 
            		&& (account.getService().getDisplayName() != null) 
                    && account.getAccountId().equals(accountId)
                    && account.getService().getDisplayName().equals(serviceId)) {
                account.setAccessLevel(accessLevel);
            }
        }
    }

    /**
     * Rebuilds the list in its original order, replacing each account whose service name matches
     * one in `services` with a new MxAccount that carries that Service. If several services match,
     * the last one wins. The result is not saved, and every account must have a service with a
     * non-null display name.
     */
    public final void updateServices(Service[] services) {
        ArrayList<Account> newAccounts = new ArrayList<Account>();

        for (Account account : accounts) {
            String accountTag = account.getService().getDisplayName();

            for (Service service : services) {
                if (accountTag.equals(service.getDisplayName())) {
                    account = new MxAccount(service, account.getAccountId(),
                            account.getAccountName(), account.getAccessLevel(), account.getRootFolderId(),
                            account.isConnected(), account.getRootRestrictions());
                }
            }

            newAccounts.add(account);
        }

        this.accounts.clear();
        this.accounts.addAll(newAccounts);
    }

    /**
     * Removes the account from memory. DOES NOT remove it from the recent docs
     * history.
     */
    public final void removeAccount(Account account) {
        this.accounts.remove(account);
        saveAccounts();
    }

    /**
     * Copies the id, name, access level and root folder of `account` onto the first GDriveAccount
     * in the list, whatever its id. The new account is added only when the list holds no Drive
     * account.
     */
    public final void updateAccount(Account account) {
        boolean updated = false;
        for (Account iterator : accounts) {
            if (iterator instanceof GDriveAccount) {
                iterator.setAccountId(account.getAccountId());
                iterator.setAccountName(account.getAccountName());
                iterator.setAccessLevel(account.getAccessLevel());
                iterator.setRootFolderId(account.getRootFolderId());
                updated = true;
                break;
            }
        }

        if (!updated) {
            addAccount(account);
        }
        saveAccounts();
    }

    /**
     * The `accountName` argument is compared with each account's id, ignoring case, and the
     * service is matched by display name.
     */
    public final boolean hasAccount(String serviceId, String accountName) {
        for (Account account : accounts) {
            if (account.getService().getDisplayName().equals(serviceId)
                    && account.getAccountId().equalsIgnoreCase(accountName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return the accounts
     */
    public final Account[] getAccounts() {
        // Pruning first can remove accounts and start save tasks, so the array returned is a
        // snapshot taken after that.
        removeInvalidAccounts();
        return accounts.toArray(new Account[accounts.size()]);
    }

    public final Service getServiceById(String serviceId) {
        for (Account account : accounts) {
            if (account.getService().getDisplayName().equals(serviceId)) {
                return account.getService();
            }
        }

        return null;
    }

    /**
     * Same as getServiceById, but disconnected accounts are skipped.
     */
    public final Service getActiveServiceById(String serviceId) {
        for (Account account : accounts) {
            if (account.isConnected() && account.getService().getDisplayName().equals(serviceId)) {
                return account.getService();
            }
        }

        return null;
    }

    /**
     * Removes invalid accounts from memory. DOES NOT remove them from the
     * recent docs history.
     *
     * @return True if any account was removed, false otherwise
     */
    public final boolean removeInvalidAccounts() {
        boolean needNotify = false;

        // The loop walks an array copy because removeAccount changes `accounts`. Walking the list
        // directly would throw ConcurrentModificationException. Each removal starts its own save
        // task.
        for (Account account : accounts.toArray(new Account[accounts.size()])) {
            if (!account.isRemovable(context)) {
                removeAccount(account);
                needNotify = true;
            }
        }

        return needNotify;
    }
}
