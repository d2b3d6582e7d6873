package unnamed;

import android.graphics.SweepGradient;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The wheel effect of a shape (filter "wheel(n)"): n spokes turn clockwise around the centre of
 * the shape, each uncovering (entering) or covering (leaving) its own sector.
 */
public final class WheelTransition extends ShaderAnimation {

    private final int spokes;
    private final int[] colors;
    private final float[] stops;

    public WheelTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        String filter = anim.getFilter();
        int open = filter.indexOf('(');
        int close = filter.indexOf(')', open + 1);
        int count = 1;
        if (open >= 0 && close > open + 1) {
            count = Integer.parseInt(filter.substring(open + 1, close).trim());
        }
        spokes = Math.max(1, count);
        colors = new int[spokes * 4];
        stops = new float[spokes * 4];
        for (int i = 0; i < spokes; i++) {
            // The swept part of each sector is opaque when entering and clear when leaving.
            int swept = entering ? 0xFF000000 : 0x00000000;
            int rest = entering ? 0x00000000 : 0xFF000000;
            colors[i * 4] = swept;
            colors[i * 4 + 1] = swept;
            colors[i * 4 + 2] = rest;
            colors[i * 4 + 3] = rest;
        }
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        for (int i = 0; i < spokes; i++) {
            float start = (float) i / spokes;
            float end = (float) (i + 1) / spokes;
            stops[i * 4] = start;
            stops[i * 4 + 1] = start + (end - start) * frame;
            stops[i * 4 + 2] = start + (end - start) * frame;
            stops[i * 4 + 3] = end;
        }
        // bounds is centred on the origin after deactivate
        shader = new SweepGradient(0, 0, colors, stops);
    }
}
