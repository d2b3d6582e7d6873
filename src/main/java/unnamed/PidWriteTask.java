/*
 * Writes this process's id with DataOutputStream.writeInt into filesDir/<cacheName>.pid, the file
 * PidReadTask reads when it is given the same name. Failures are only logged, and the result is
 * always null.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PidWriteTask extends AsyncTask {
    @Override
    protected final Object doInBackground() {
        int i = android.os.Process.myPid();
        File pidFile = new File(TempStorage.filesDir + "/" + TempStorage.cacheName + ".pid");

        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new FileOutputStream(pidFile));
            output.writeInt(i);
        } catch (Exception e) {
            AppLog.logException("Can't store pid file:", e);
        } finally {
            IoUtils.closeQuietly(output);
        }
        return null;
    }
}
