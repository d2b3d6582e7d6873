package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Asynchronously loads thumbnails */
final class ThumbnailLoadTask extends AsyncTask {

    /** The context containing the ContentResolver to load the data */
    private Context context;
    /** The uri of the image */
    private Uri uri;

    /* Constructor */
    ThumbnailLoadTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** Open the uri input stream and decode into Bitmap */
    private Bitmap loadBitmap() {
        Bitmap result = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Yields null when the provider has no entry, on read errors, or when the data cannot
            // be decoded. Callers treat null as no stored preview.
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
        // Returned as Object; callers cast the result of get() back to Bitmap.
        Object result = loadBitmap();
        return result;
    }

}
