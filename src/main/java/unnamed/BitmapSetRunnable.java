/*
 * Carries a bitmap onto the view's thread and sets it on the image view held by the owning
 * BitmapLoadCallable.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapSetRunnable implements Runnable {
    BitmapSetRunnable(BitmapLoadCallable runnable, Bitmap bitmap) {
        this.owner = runnable;
        this.bitmap = bitmap;
    }

    private BitmapLoadCallable owner;

    private Bitmap bitmap;

    @Override
    public final void run() {
        this.owner.imageView.setImageBitmap(this.bitmap);
    }
}
