/*
 * Converts a document picture into PNG bytes. Metafiles are rendered to a bitmap sized from the
 * picture's EMU dimensions, and other images are loaded directly as bitmaps. The bitmap is then
 * compressed into an in-memory buffer. Returns null when no bitmap is produced or an IOException
 * occurs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XPicture;

/**
 * Encode picture to PNG byte array
 *
 */

public final class PictureEncoder {

    /**
     * Returns picture data as PNG bytes.
     *
     * @param picture - picture
     * @return byte[]
     */
    public static byte[] encodePng(XPicture picture) {

        byte[] data = null;
        String path = picture.getImagePath();

        try {
            Bitmap bmp;
            if (ImageLoader.isMetafile(path)) {
                FileInputStream is = new FileInputStream(path);
                // EMU to points
                int width = (int) (picture.getWidth() / 12700.0F);
                // There are 12700 EMU per point, so a 914400 EMU width gives 72.
                int height = (int) (picture.getHeight() / 12700.0F);
                bmp = ImageLoader.renderPicture(ImageLoader.loadPicture(is, width, height), new Rect(0, 0, width, height));
            } else {
                bmp = ImageLoader.loadBitmap(path, -1f, -1f, 1f);
            }

            if (bmp != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(65536);
                OutputStream out = new BufferedOutputStream(bos);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                bmp.compress(format, 100, out);
                // Closing flushes the buffered stream into bos; without it, toByteArray could miss
                // the final bytes.
                out.close();
                data = bos.toByteArray();
            }
        } catch (IOException e) {
            AppLog.logThrowable(e);
        }

        return data;
    }
}
