/*
 * Background task that returns an image file's width and height in pixels as a two-element array.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.qo.android.AsyncTask;

import java.io.File;

final class ImageSizeTask extends AsyncTask<Void, Void, int[]>
{

    private File file;

    ImageSizeTask(File file)
    {
        this.file = file;
    }

    // Reads only the image bounds, without decoding the pixels
    @Override
    protected final int[] doInBackground()
    {
        int[] meas = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Index 0 is the width and index 1 the height; when the file cannot be decoded,
        // BitmapFactory sets these fields to -1.
        meas = (new int[] {options.outWidth, options.outHeight});
        return meas;
    }
}
