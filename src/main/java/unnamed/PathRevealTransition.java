package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * Base of the shape effects that uncover an entering shape (or cover a leaving one) through a
 * growing area: each frame the subclass gives the area uncovered so far, which is drawn into a
 * mask bitmap of the shape's size and handed to the shape as its shader.
 */
public abstract class PathRevealTransition extends ShaderAnimation {

    private Bitmap maskBitmap;

    public PathRevealTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
    }

    /**
     * The area uncovered when the given fraction (0 to 1) of the effect has run, in a box of the
     * given size with its origin at the top left.
     */
    protected abstract Path revealedArea(float fraction, int width, int height);

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        shader = null;
        if (maskBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        Path area = revealedArea(frame, maskBitmap.getWidth(), maskBitmap.getHeight());
        if (entering) {
            canvas.drawPath(area, paint);
        } else {
            // a leaving shape keeps what is not covered yet
            canvas.drawColor(0xFF000000);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(area, paint);
        }
        shader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (finished) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    protected final Matrix adjustMatrix(Matrix matrix) {
        if (maskBitmap != null) {
            // the bitmap starts at its top left corner, the bounds are centred on the origin
            matrix.postTranslate(-maskBitmap.getWidth() / 2, -maskBitmap.getHeight() / 2);
        }
        return matrix;
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        if (bounds.width() > 0 && bounds.height() > 0) {
            maskBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ALPHA_8);
        }
    }
}
