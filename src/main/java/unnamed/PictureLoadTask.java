/*
 * Background task that opens the file at path and loads a metafile Picture at the target size
 * through ImageLoader.loadPicture.
 */
package unnamed;

import android.graphics.Picture;

import com.qo.android.AsyncTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class PictureLoadTask extends AsyncTask {

    private String path;

    private float targetWidth;

    private float targetHeight;

    PictureLoadTask(String path, float targetWidth, float targetHeight) {
        this.path = path;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    private Picture loadPicture() {
        Picture c = null;
        FileInputStream is = null;

        try {
            is = new FileInputStream(path);
        }
        catch (FileNotFoundException e) {
            // A missing file is only logged. The null stream still goes to loadPicture, which
            // catches any error and returns null.
            AppLog.logThrowable(e);
        }

        c = ImageLoader.loadPicture(is, targetWidth, targetHeight);

        return c;
    }

    @Override
    protected final Object doInBackground() {
        return loadPicture();
    }
}
