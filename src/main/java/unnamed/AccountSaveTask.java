/*
 * Rewrites both account files from the owner's list on a background task. Drive accounts go into
 * one JSON array and all other accounts into another. Each array is then written to its own file,
 * and a failed first write does not stop the second. The owner's list is read from the background
 * thread while the task runs.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.gdrive.GDriveAccount;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

final class AccountSaveTask extends AsyncTask {

    private AccountManager2 owner;

    AccountSaveTask(AccountManager2 owner) {
        super();
        this.owner = owner;
    }

    private Void writeAccountsToFiles()
    {
        JSONArray ja = new JSONArray();
        JSONArray gdriveJA = new JSONArray();

        try {
            // If toJson throws, the loop stops and neither file is written.
            for (Account a : owner.accounts)
            {
                if (a instanceof GDriveAccount) {
                    gdriveJA.put(a.toJson());
                } else {
                    ja.put(a.toJson());
                }
            }
        } catch (JSONException jsone) {
            AppLog.logException("Could not save account to file", jsone);
            return null;
        }

        BufferedWriter bufferedWriter = null;

        // FileWriter truncates the file first, so an empty list leaves "[]", which the manager's
        // constructor treats as not configured.
        try {
            // Write the local accounts file.
            bufferedWriter = new BufferedWriter(new FileWriter(owner.accountsFile));
            bufferedWriter.write(ja.toString());
        } catch (IOException e) {
            AppLog.logException("Could not write to accounts file " + owner.accountsFile, e);
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
        }

        try {
            // Write the GD accounts file.
            bufferedWriter = new BufferedWriter(new FileWriter(owner.gdriveAccountsFile));
            bufferedWriter.write(gdriveJA.toString());
        } catch (IOException e) {
            AppLog.logException("Could not write to GD accounts file " + owner.gdriveAccountsFile, e);
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
        }

        // The result is always null. Failures are only logged and never reported back to the
        // caller.
        return null;
    }

    @Override
    protected final Object doInBackground() {
        return writeAccountsToFiles();
    }
}
