/*
 * Draws a blinds-style mask into an alpha-only bitmap and exposes it as the shader that
 * ShaderAnimation applies. deactivate sizes the mask from the bounds that the superclass has
 * centered on the origin, picks the strip count and fills the color runs for each strip. Each
 * applyFrame then clears the mask, paints every strip with a multi-stop linear gradient whose
 * opaque part grows with the frame fraction, and wraps the mask in a BitmapShader. adjustMatrix
 * shifts the mask so its center sits at the origin, where those bounds are centered, and the mask
 * is recycled once the animation is finished.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;

import com.qo.android.quickpoint.PointImageUtil;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class BlindsAnimation extends ShaderAnimation {

    private int[] colors;
    private float[] stops;
    private int orientation = 0;
    private int tileCount;
    private Bitmap tileBitmap;

    public BlindsAnimation(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        // horizontal or vertical
        if (anim.getFilter().contains("across")) {
            // A filter containing "across" selects 6, which runs the gradient along x and stacks
            // the strips along y; any other filter selects 7, the transposed layout.
            orientation = 6;
        } else {
            orientation = 7;
        }
    }


    @Override
    public final void applyFrame(float frame, float slideRotation, float animRotation, long currentTime) {
        // The shader is cleared first, so with no mask (before deactivate, after zero-size bounds,
        // or after recycling) the shape gets no shader.
        shader = null;
        if (tileBitmap != null) {
            Canvas canvas = new Canvas(tileBitmap);
            // The mask is reused from frame to frame, so the previous frame's strips must be wiped
            // before drawing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int startX;
            int endX;
            int startY;
            int endY;
            if (orientation == 6) {
                // Exiting reverses the gradient axis, so the opaque run grows from the opposite
                // edge.
                startX = entering ? 0 : tileBitmap.getWidth();
                endX = entering ? tileBitmap.getWidth() : 0;
                startY = 0;
                endY = 0;
            } else {
                startX = 0;
                endX = 0;
                startY = entering ? 0 : tileBitmap.getHeight();
                endY = entering ? tileBitmap.getHeight() : 0;
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < tileCount; ++i) {
                // Odd strips shift their segments back by half a segment (1/12), which staggers
                // neighbouring blinds.
                float offset = i % 2 == 0 ? 0 : 1 / 12f;
                // start position
                for (int i2 = 0; i2 < tileCount; ++i2) {
                    // Each segment spans a sixth plus a 1/60 overlap. Stop 2 moves from start to
                    // end with the frame, and stop 1 trails it by 1/60 to give a soft edge. For
                    // example, an even strip with i2 = 0 and frame 0.5 gets start 0 and end
                    // 0.1833, so its stops are 0, 0.075, 0.0917 and 0.1833.
                    float start = 1.f * i2 / 6 - offset;
                    float end = 1.f * (i2 + 1) / 6 + 1.f / 60 - offset;
                    stops[i2 * 4] = start;
                    stops[i2 * 4 + 2] = start + (end - start) * frame;
                    stops[i2 * 4 + 1] = Math.max(start, stops[i2 * 4 + 2] - 1.f / 60);
                    stops[i2 * 4 + 3] = end;
                }

                paint.setShader(new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP));

                Rect tileBounds;
                if (orientation == 6) {
                    // Strip i covers the i-th sixth of the height and the full gradient span in x.
                    tileBounds = new Rect(startX, startY + tileBitmap.getHeight() * i / 6, endX, endY + tileBitmap.getHeight() * (i + 1) / 6);
                } else {
                    tileBounds = new Rect(startX + tileBitmap.getWidth() * i / 6, startY, endX + tileBitmap.getWidth() * (i + 1) / 6, endY);

                }
                canvas.drawRect(tileBounds, paint);
            }
            // The mask is redrawn every frame, so a new BitmapShader is made each time.
            shader = new BitmapShader(tileBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // advance sets finished before it calls applyFrame, so the last frame still draws the
            // mask once. After that, ShaderAnimation passes a null shader, and applyFrame leaves
            // the shader null until deactivate allocates a new mask.
            if (finished) {
                tileBitmap.recycle();
                tileBitmap = null;
            }
        }
    }

    @Override
    protected final Matrix adjustMatrix(Matrix matrix) {
        if (tileBitmap != null) {
            // Bounds from ShaderAnimation.deactivate are centered on the origin, so the mask's
            // top-left corner is moved back by half its size, using integer halves.
            matrix.postTranslate(-tileBitmap.getWidth() / 2, -tileBitmap.getHeight() / 2);
        }

        return matrix;
    }

    @Override
    public final void deactivate() {

        super.deactivate();
        // super.deactivate has already centered bounds, so only its width and height are used
        // here.
        int height = bounds.height(), width = bounds.width(), tileWidth, tileHeight;
        tileWidth = Math.max(width / 6, 1);
        tileHeight = Math.max(height / 6, 1);
        // With a zero width or height, no mask is allocated and applyFrame produces no shader.
        if ((width == 0) || (height == 0)) {

            return;
        }

        if (orientation == 7) {

            // This gives one more strip than fit whole into the dimension. For example, a width of
            // 125 gives tileWidth 20 and 125 / 20 + 1 = 7 strips, which covers the remainder.
            tileCount = width / tileWidth + 1;
        } else {

            tileCount = height / tileHeight + 1;
        }

        // Each strip has four colors and four stops, and applyFrame shares these arrays across
        // every strip it draws.
        colors = new int[tileCount * 4];
        stops = new float[tileCount * 4];

        for (int i = 0; i < tileCount; ++i) {

            // When entering, each segment is opaque up to the moving edge and transparent after
            // it; when exiting, the order is reversed.
            if (entering) {

                colors[i * 4] = 0xFF000000;
                colors[i * 4 + 1] = 0xFF000000;
                colors[i * 4 + 2] = 0x00000000;
                colors[i * 4 + 3] = 0x00000000;
            } else {

                colors[i * 4] = 0x00000000;
                colors[i * 4 + 1] = 0x00000000;
                colors[i * 4 + 2] = 0xFF000000;
                colors[i * 4 + 3] = 0xFF000000;
            }
        }

        // ALPHA_8 keeps only the coverage values that the gradients write.
        tileBitmap = PointImageUtil.createBitmapSafely(width, height, Bitmap.Config.ALPHA_8);
    }
}
