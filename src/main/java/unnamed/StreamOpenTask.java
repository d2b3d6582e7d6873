/*
 * AsyncTask that opens the file's URI through the collector's content resolver on its background
 * thread. It returns the stream, or null if the resolver reports the file missing.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class StreamOpenTask extends AsyncTask {
    StreamOpenTask(FileDescriptorCollector collector, MxFile file2) {
        this.collector = collector;
        this.file = file2;
    }

    private FileDescriptorCollector collector;
    private MxFile file;

    private InputStream openStream() {
        InputStream stream;
        try {
            stream = collector.context.getContentResolver().openInputStream(file.getUri());
        } catch (FileNotFoundException e) {
            AppLog.logException("FileNotFoundException in AsyncTask ", e);
            stream = null;
        }
        return stream;
    }

    @Override
    protected final Object doInBackground() {
        return openStream();
    }


}
