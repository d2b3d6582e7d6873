package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Same loading as ThumbnailLoadTask, used by getPlaceholderThumbnail.
 */
final class PreviewLoadTask extends AsyncTask {

    /** The context containing the ContentResolver to load the data */
    private Context context;
    /** The uri of the image */
    private Uri uri;

    /* Constructor */
    PreviewLoadTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** Open the uri input stream and decode into Bitmap */
    private Bitmap loadBitmap() {
        Bitmap result = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Null result means no preview is stored, it could not be read, or it could not be
            // decoded.
            result = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(in);
        }
        return result;
    }

    @Override
    protected final Object doInBackground() {
        Object result = loadBitmap();
        return result;
    }

}
