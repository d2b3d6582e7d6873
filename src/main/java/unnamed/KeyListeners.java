package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Small view helpers shared by the dialogs and lists: the dialog key listener that keeps the
 * search key from reaching a dialog, background and image setting that works on every API level,
 * and sampled decoding and scaling of image thumbnails.
 */
public final class KeyListeners {

    /** Consumes the search key so that it neither starts a search nor closes the dialog. */
    private static final DialogInterface.OnKeyListener DIALOG_KEY_LISTENER = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        }
    };

    private KeyListeners() {
    }

    /** The key listener for dialogs: the search key is swallowed, other keys act as usual. */
    public static DialogInterface.OnKeyListener getDialogKeyListener() {
        return DIALOG_KEY_LISTENER;
    }

    /** Sets (or with null, removes) the background of the view. */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /** Shows the drawable in the view: as the image of an ImageView, else as its background. */
    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            setBackground(view, drawable);
        }
    }

    /**
     * Decodes the image file with a power-of-two sample size chosen so that the result is not
     * much larger than minSideLength on its shorter side and has at most maxNumOfPixels pixels.
     * Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(int minSideLength, int maxNumOfPixels, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int sampleSize = Math.max(1, upperBound < lowerBound ? lowerBound : upperBound);
        int roundedSize = 1;
        while (roundedSize < sampleSize) {
            roundedSize <<= 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = roundedSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Scales the bitmap to fit within width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
