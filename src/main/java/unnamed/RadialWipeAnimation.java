/*
 * Masks a shape with a radial gradient centered at the origin, where ShaderAnimation.deactivate
 * places the center of the bounds. The constructor picks the color order from the filter and the
 * transition. applyFrame moves the soft edge inward or outward with the frame and sizes the radius
 * to half the diagonal of the bounds.
 */
package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class RadialWipeAnimation extends ShaderAnimation {

    private int[] colors;
    private float[] stops;
    private int direction = 0;


    public RadialWipeAnimation(Frame frame, AnimateEffect anim) {
        super(frame, anim);

        if (anim.getFilter().contains("in")) {

            direction = 0;
        } else {

            direction = 1;
        }

        colors = new int[4];
        stops = new float[4];

        // Entering with "in", or exiting without it, puts transparency at the center; the other
        // two cases put opacity there.
        if (entering && direction == 0 || !entering && direction == 1) {

            colors[0] = 0x00000000;
            colors[1] = 0x00000000;
            colors[2] = 0xFF000000;
            colors[3] = 0xFF000000;
        } else {

            colors[0] = 0xFF000000;
            colors[1] = 0xFF000000;
            colors[2] = 0x00000000;
            colors[3] = 0x00000000;
        }
    }

    @Override
    public final void applyFrame(float frame, float slideRotation, float animRotation, long currentTime) {

        if (direction == 0) {

            stops[0] = 0;
            // For example, frame 0.5 gives the stops 0, 0.45, 0.55 and 1.1, with a 0.1 soft edge
            // ending at stop 2.
            stops[2] = 1.1f - frame * 1.1f;
            stops[1] = Math.max(0, stops[2] - .1f);
            stops[3] = 1.1f;
        } else {

            stops[0] = 0;
            stops[2] = 0 + frame * 1.1f;
            stops[1] = Math.max(0, stops[2] - .1f);
            stops[3] = 1.1f;
        }

        // Because bounds are centered, this is half the diagonal: a 200 by 100 box gives
        // sqrt(100*100 + 50*50) ≈ 111.8, which rounds to 112.
        long radius = Math.round(Math.sqrt(bounds.left * bounds.left + bounds.top * bounds.top));
        shader = new RadialGradient(0, 0, radius, colors, stops, Shader.TileMode.CLAMP);
    }
}
