/*
 * Background job that copies the source data of a successful SaveFileActivity save into the
 * application's file cache. It describes the destination with an MxFile built from the
 * controller's URI, size, MIME type and name, then stores the source stream under it. Failures are
 * only logged and do not change the save result.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.SaveFileActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class UpdateCacheTask extends AsyncTask {
    private SaveFileCallback callback;

    UpdateCacheTask(SaveFileCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * Always returns null; FileNotFoundException, MxException and close failures are logged, and
     * the stream is closed in finally whether or not storing succeeded.
     */
    private Void updateCache() {
        FileCache cache = MxApplication.getFileCache(this.callback.controller.activity);
        // Declared outside the try so finally can close it.
        InputStream inputStream = null;
        try {
            inputStream = this.callback.controller.activity.getContentResolver().openInputStream(SaveFileActivity.getSourceUri(this.callback.controller.activity));
            MxFileBuilder mxFileBuilder = new MxFileBuilder();
            mxFileBuilder.uri = SaveFileActivity.getDestinationUri(this.callback.controller.activity);
            mxFileBuilder.size = Long.valueOf(this.callback.controller.savedSize);
            mxFileBuilder.mimeType = SaveFileActivity.getMimeType(this.callback.controller.activity);
            mxFileBuilder.name = this.callback.controller.fileName;
            // A null stream from the resolver also skips storing.
            MxFile mxFile = mxFileBuilder.build2();
            // local files need no cached copy
            if (inputStream != null && !LocalFileSystem.isFileUri(mxFile.getUri())) {
                cache.store(mxFile, inputStream, null);
            }
        } catch (FileNotFoundException e) {
            AppLog.logException("Can't update cache", e);
        } catch (MxException e2) {
            AppLog.logException("Can't update cache", e2);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    AppLog.logException("Can't update cache", e3);
                }
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground() {
        return updateCache();
    }
}
