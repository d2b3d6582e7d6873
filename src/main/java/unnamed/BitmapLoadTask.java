/*
 * Background task that decodes the image file at path into a bitmap sized to the target width and
 * height, each multiplied by the scale factor and truncated to int.
 */
package unnamed;

import com.qo.android.AsyncTask;

final class BitmapLoadTask extends AsyncTask {

    private float height;

    private float width;

    private float density;

    private String path;

    BitmapLoadTask(String path, float targetWidth, float zoomScale, float targetHeight) {
        this.path = path;
        this.width = targetWidth;
        this.density = zoomScale;
        this.height = targetHeight;
    }
    
    @Override
    protected final Object doInBackground()
    {
        return ImageLoader.readBitmap2(path, (int) (width * density), (int) (height * density));
    }
}
