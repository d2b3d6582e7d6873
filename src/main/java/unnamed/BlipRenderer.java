package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.android.quickpoint.painter.XBlipFill;

/**
 * Draws the pictures of slides: a picture fill stretched into or tiled over its bounds, and
 * pictures or drawables placed in a rectangle. A mask shader (the shader of a running animation
 * effect) limits what is drawn to its opaque parts; with no mask the picture is drawn as it is.
 */
public final class BlipRenderer {

    private BlipRenderer() {
    }

    /**
     * Draws the picture fill into the bounds: tiled when the fill has a tile, else stretched into
     * the fill rectangle (given in 1000ths of a percent of the bounds, inward). The picture is
     * decoded at the zoomed size. Returns false when the picture cannot be had.
     */
    public static boolean drawBlipFill(XBlipFill blipFill, Canvas canvas, Rect bounds, float zoom, Shader mask) {
        int width = Math.max(1, Math.round(bounds.width() * zoom));
        int height = Math.max(1, Math.round(bounds.height() * zoom));
        Drawable d = blipFill.getDrawable(width, height);
        if (d == null) {
            return false;
        }
        if (blipFill.hasTile() && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            drawTiles(blipFill, canvas, bounds, ((BitmapDrawable) d).getBitmap(), zoom, mask);
            return true;
        }
        Rect target = new Rect(
                bounds.left + (int) ((long) bounds.width() * blipFill.getFillRectLeft() / 100000),
                bounds.top + (int) ((long) bounds.height() * blipFill.getFillRectTop() / 100000),
                bounds.right - (int) ((long) bounds.width() * blipFill.getFillRectRight() / 100000),
                bounds.bottom - (int) ((long) bounds.height() * blipFill.getFillRectBottom() / 100000));
        if (d instanceof PictureDrawable) {
            drawPicture(canvas, (PictureDrawable) d, target, mask);
        } else {
            drawDrawable(canvas, d, target, mask);
        }
        return true;
    }

    /**
     * Repeats the bitmap over the bounds, scaled by the tile scale (1000ths of a percent) and moved
     * by the tile offset (EMU), mirrored where the tile says so.
     */
    private static void drawTiles(XBlipFill blipFill, Canvas canvas, Rect bounds, Bitmap bitmap, float zoom, Shader mask) {
        Shader.TileMode modeX = blipFill.isTileFlipX() ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT;
        Shader.TileMode modeY = blipFill.isTileFlipY() ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT;
        BitmapShader tiles = new BitmapShader(bitmap, modeX, modeY);
        Matrix matrix = new Matrix();
        // the bitmap was decoded at the zoomed size, the canvas draws in unzoomed units
        matrix.setScale(blipFill.getTileScaleX() / 100000f / zoom, blipFill.getTileScaleY() / 100000f / zoom);
        matrix.postTranslate(bounds.left + blipFill.getTileOffsetX() / 12700f,
                bounds.top + blipFill.getTileOffsetY() / 12700f);
        tiles.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setShader(tiles);
        int save = mask != null ? canvas.saveLayer(new RectF(bounds), null) : canvas.save();
        canvas.drawRect(bounds, paint);
        applyMask(canvas, bounds, mask);
        canvas.restoreToCount(save);
    }

    /**
     * Draws the picture scaled into the bounds.
     */
    public static void drawPicture(Canvas canvas, PictureDrawable d, Rect bounds, Shader mask) {
        int save = mask != null ? canvas.saveLayer(new RectF(bounds), null) : canvas.save();
        canvas.drawPicture(d.getPicture(), bounds);
        applyMask(canvas, bounds, mask);
        canvas.restoreToCount(save);
    }

    /**
     * Draws the drawable into the bounds.
     */
    public static void drawDrawable(Canvas canvas, Drawable d, Rect bounds, Shader mask) {
        int save = mask != null ? canvas.saveLayer(new RectF(bounds), null) : canvas.save();
        d.setBounds(bounds);
        d.draw(canvas);
        applyMask(canvas, bounds, mask);
        canvas.restoreToCount(save);
    }

    /** Keeps what was drawn in the layer only where the mask is opaque. */
    private static void applyMask(Canvas canvas, Rect bounds, Shader mask) {
        if (mask == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setShader(mask);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(bounds, paint);
    }
}
