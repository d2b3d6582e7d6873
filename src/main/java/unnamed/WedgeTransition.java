package unnamed;

import android.graphics.SweepGradient;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The wedge effect of a shape (filter "wedge"): a sector opens from the top of the shape to both
 * sides around its centre, uncovering (entering) or covering (leaving) the shape.
 */
public final class WedgeTransition extends ShaderAnimation {

    /** The top of the shape on the sweep, which starts at the right and turns clockwise. */
    private static final float TOP = 0.75f;

    private final int open;
    private final int closed;

    public WedgeTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        open = entering ? 0xFF000000 : 0x00000000;
        closed = entering ? 0x00000000 : 0xFF000000;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        // The sector spans frame / 2 of the circle on each side of the top. Past the end of the
        // sweep (the right of the shape) it continues from its start.
        float half = frame / 2f;
        float from = TOP - half;
        float to = TOP + half;
        int[] colors;
        float[] stops;
        if (to <= 1f) {
            colors = new int[] { closed, closed, open, open, closed, closed };
            stops = new float[] { 0f, from, from, to, to, 1f };
        } else {
            float wrapped = to - 1f;
            colors = new int[] { open, open, closed, closed, open, open };
            stops = new float[] { 0f, wrapped, wrapped, from, from, 1f };
        }
        shader = new SweepGradient(0, 0, colors, stops);
    }
}
