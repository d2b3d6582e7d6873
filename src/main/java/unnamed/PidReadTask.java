package unnamed;

import com.qo.android.AsyncTask;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the process id written by PidWriteTask for the given name and returns it boxed as an
 * Integer, or -1.
 */
final class PidReadTask extends AsyncTask {

    private String pidKey;

    PidReadTask(String paramString) {
        super();
        pidKey = paramString;
    }

    @Override
    protected final Object doInBackground() {
        int i = -1;
        File localFile = new File(TempStorage.filesDir + "/" + pidKey + ".pid");

        if (!localFile.exists()) {
            return i;
        }

        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(localFile));
            i = input.readInt();
        } catch (Exception localException) {
            AppLog.logException("Can't load pid file:", localException);
        } finally {
            IoUtils.closeQuietly(input);
        }

        // The file is deleted even when reading failed, so a second read for the same name returns
        // -1.
        localFile.delete();
        return i;
    }
}
