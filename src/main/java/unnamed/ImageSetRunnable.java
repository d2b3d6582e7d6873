/*
 * Runs on the image view's thread to finish a successful load: it detaches the pending request,
 * then shows the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

final class ImageSetRunnable implements Runnable {
    final private ImageLoadCallback owner;
    private Bitmap bitmap;

    public ImageSetRunnable(ImageLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.detachRequest();
        owner.imageView.setImageBitmap(bitmap);
    }
}
