package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountLookup {

    private final AccountManager accountManager;

    private AccountLookup(AccountManager manager) {
        this.accountManager = IoUtils.requireNonNull(manager);
    }

    public AccountLookup(Context context) {
        this(AccountManager.get(context));
    }

    /**
     * Returns the {@link Account} with the given name,
     * or {@code null} if it was not found.
     */
    public final Account findAccount(String accountName) {
        if (accountName != null) {
            // Only accounts of type "com.google" are searched. The first exact, case-sensitive
            // name match wins.
            for (Account account : accountManager.getAccountsByType("com.google")) {
                if (accountName.equals(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }
}
