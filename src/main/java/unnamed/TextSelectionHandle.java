package unnamed;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

/**
 * Instances of this class represent one of the handles shown when the user has selected some
 * part of the document.
 */
final class TextSelectionHandle {

    /**
     * Reference to the managing {@link TextSelectionHandler} instance.
     */
    final TextSelectionHandler owner;

    private TextSelectionHandle(TextSelectionHandler owner) {
        this.owner = owner;
        visible = false;
        pressed = false;
        paint = false;
    }

    /**
     * The byte argument is never read.
     */
    TextSelectionHandle(TextSelectionHandler owner, byte marker) {
        this(owner);
    }

    /**
     * Defines whether the selection handle is currently visible.
     */
    boolean visible;

    /**
     * Defines whether the selection handle should currently be
     * displayed pressed.
     */
    boolean pressed;

    /**
     * The angle that the handle is rotated about.
     */
    int angle;

    /**
     * Drawing bounds of the handle.
     */
    float[] startPoint;
    float[] endPoint;

    /**
     * The interpolator for the handle animation
     */
    Interpolator interpolator;

    boolean paint;

    /**
     * Does the actual drawing of the instance.
     *
     * @param bound        Defines the drawing bound of this Handle
     * @param attachToTop  Does the handle point upwards
     * @param canvasToDraw the canvas to draw the handle on
     */
    void drawHandle(float[] bound, boolean attachToTop, Canvas canvasToDraw) {
        // Half the stem length. A bound height of 40 and handleWidth of 20 give 30.
        final float tan = (bound[2] + owner.handleWidth) / 2;

        // Bottom handles are turned by 180 degrees so that they point the other way.
        final int rotation = attachToTop ? angle : (180 + angle);

        // ignore the line width since it is displayed over it

        float x2 = bound[0];
        // The stem center: with height 40 and tan 30, it sits 10 below the top for a top handle
        // and 30 below for a bottom handle.
        float y2 = bound[1] + (attachToTop ? (bound[2] - tan) : tan); // center on
        // line
        float Xlen = (float) (tan * Math.cos(rotation * Math.PI / 180));
        // Canvas y grows downward, so at 90 degrees the stem runs vertically from y2 + tan to y2 -
        // tan.
        float Ylen = (float) (tan * Math.sin(rotation * Math.PI / 180));

        QWDrawUtils.drawLine(x2 - Xlen, y2 + Ylen, x2 + Xlen, y2 - Ylen, canvasToDraw, owner.paint, owner.paint.getColor());
        // The bitmap is offset by handleHalfWidth on both axes from the first end of the stem; it
        // is loaded on tablets only.
        if (DocumentFormatUtils.isSupported())
            canvasToDraw.drawBitmap(owner.handleBitmap, x2 - Xlen - owner.handleHalfWidth, y2 + Ylen - owner.handleHalfWidth, null);
    }

}
