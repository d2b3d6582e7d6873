package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * A busy indicator: a ring of spokes of which one is lit and the ones behind it fade out; each step
 * lights the next spoke. The step time is set so that one turn takes the wanted cycle.
 */
public final class ProgressDrawable extends Drawable {

    /** Number of spokes, i.e. of steps in one turn. */
    private static final int SPOKES = 12;

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long stepMillis = 75L;
    private int litSpoke;
    private long lastStepTime;
    private float[] spokeCos;
    private float[] spokeSin;

    public static int getCycleLength(ProgressDrawable drawable) {
        return SPOKES;
    }

    /** Sets the time of one step in milliseconds. */
    public static void setCycleLength(ProgressDrawable drawable, int stepMillis) {
        drawable.stepMillis = Math.max(1, stepMillis);
    }

    public static Paint paintBackground(ProgressDrawable drawable) {
        return drawable.background;
    }

    public static Paint paintForeground(ProgressDrawable drawable) {
        return drawable.foreground;
    }

    /** Computes the directions of the spokes. */
    public static void build(ProgressDrawable drawable) {
        drawable.spokeCos = new float[SPOKES];
        drawable.spokeSin = new float[SPOKES];
        for (int i = 0; i < SPOKES; i++) {
            double angle = 2.0 * Math.PI * i / SPOKES - Math.PI / 2.0;
            drawable.spokeCos[i] = (float) Math.cos(angle);
            drawable.spokeSin[i] = (float) Math.sin(angle);
        }
        drawable.foreground.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Starts at the first spoke. */
    public static void init(ProgressDrawable drawable) {
        drawable.litSpoke = 0;
        drawable.lastStepTime = SystemClock.uptimeMillis();
    }

    /**
     * Lights the next spoke once a step time has passed, and asks for the next frame.
     */
    public void advance() {
        long now = SystemClock.uptimeMillis();
        if (now - lastStepTime >= stepMillis) {
            litSpoke = (litSpoke + 1) % SPOKES;
            lastStepTime = now;
        }
        Callback callback = getCallback();
        if (callback instanceof View) {
            ((View) callback).postInvalidateDelayed(stepMillis);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, background);
        if (spokeCos == null) {
            build(this);
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = Math.min(bounds.width(), bounds.height()) / 2f;
        float inner = outer / 2f;
        foreground.setStrokeWidth(Math.max(1f, outer / 6f));
        int baseAlpha = foreground.getAlpha();
        for (int i = 0; i < SPOKES; i++) {
            // The lit spoke is opaque; each one behind it is fainter.
            int behind = (litSpoke - i + SPOKES) % SPOKES;
            foreground.setAlpha(baseAlpha * (SPOKES - behind) / SPOKES);
            canvas.drawLine(cx + spokeCos[i] * inner, cy + spokeSin[i] * inner, cx + spokeCos[i] * (outer - foreground.getStrokeWidth()),
                    cy + spokeSin[i] * (outer - foreground.getStrokeWidth()), foreground);
        }
        foreground.setAlpha(baseAlpha);
    }

    @Override
    public void setAlpha(int alpha) {
        foreground.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foreground.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
