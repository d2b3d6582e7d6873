/*
 * Reads a process id saved as a 4-byte int in filesDir/<name>.pid on a background task, then
 * deletes the file, so a second read returns -1. The result stays -1 when the file is absent or
 * readInt fails. TempStorage.readPid runs this task and waits for it.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

final class PidReadTask extends AsyncTask {

    private String pidKey;

    PidReadTask(String name) {
        super();
        pidKey = name;
    }

    @Override
    protected final Object doInBackground() {
        int i = -1;
        File pidFile = new File(TempStorage.filesDir + "/" + pidKey + ".pid");

        if (!pidFile.exists()) {
            return i;
        }

        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(pidFile));
            i = input.readInt();
        } catch (Exception e) {
            AppLog.logException("Can't load pid file:", e);
        } finally {
            IoUtils.closeQuietly(input);
        }

        // Runs even after a failed read.
        pidFile.delete();
        return i;
    }
}
