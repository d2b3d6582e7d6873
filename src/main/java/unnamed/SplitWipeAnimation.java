/*
 * Masks a shape with four linear gradients, one from each edge of the centered bounds to the
 * center, composed into a single shader. The constructor fixes a six-color run with an opaque
 * middle. Each applyFrame moves the stops with the frame, rebuilds the four gradients and chains
 * them with a Porter-Duff mode chosen from the direction and the transition.
 */
package unnamed;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class SplitWipeAnimation extends ShaderAnimation {
    private int startX;
    private int endX;
    private int startY;
    private int endY;
    private final int[] colors;
    private float[] stops;
    private int direction = 0;


    public SplitWipeAnimation(Frame frame, AnimateEffect anim) {

        super(frame, anim);

        // A filter containing "in" selects 0, which runs the gradients from each edge toward the
        // center; any other filter selects 1, where swapping makes them run from the center
        // outward.
        if (anim.getFilter().contains("in")) {

            direction = 0;
        } else {

            direction = 1;
        }

        stops = new float[6];
        colors = new int[6];

        colors[0] = 0x00000000;
        colors[1] = 0x00000000;
        colors[2] = 0xFF000000;
        colors[3] = 0xFF000000;
        colors[4] = 0x00000000;
        colors[5] = 0x00000000;
    }


    private void swapX() {

        int temp = startX;
        startX = endX;
        endX = temp;
    }

    private void swapY() {

        int temp = startY;
        startY = endY;
        endY = temp;
    }

    @Override
    public final void applyFrame(float frame, float slideRotation, float animRotation, long currentTime) {

        LinearGradient[] shaders = new LinearGradient[4];

        // When entering, the first three colors collapse at 0, leaving an opaque run from 0 to
        // frame that fades out over 0.1. For example, frame 0.3 gives the stops 0, 0, 0, 0.3, 0.4
        // and 1.
        if (entering) {
            stops[0] = 0;
            stops[1] = 0;
            stops[2] = 0;
            stops[3] = frame;
            stops[4] = Math.min(.1f + frame, 1);
            stops[5] = 1;

        } else {

            // When exiting, the run is mirrored: transparent up to frame, fading in to opaque by
            // frame + 0.1, and opaque to the end.
            stops[0] = 0;
            stops[1] = frame;
            stops[2] = Math.min(.1f + frame, 1);
            stops[3] = 1;
            stops[4] = 1;
            stops[5] = 1;
        }

        // The end-point fields are reused as scratch space for each gradient, and 0 is the center
        // because bounds are centered on the origin.
        startX = bounds.left;
        endX = 0;
        if (direction == 1) {

            swapX();
        }

        startY = endY = 0;
        shaders[0] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

        startX = bounds.right;
        endX = 0;
        if (direction == 1) {

            swapX();
        }

        startY = endY = 0;
        shaders[1] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

        startX = endX = 0;
        startY = bounds.bottom;
        endY = 0;
        if (direction == 1) {

            swapY();
        }

        shaders[2] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

        startX = endX = 0;
        startY = bounds.top;
        endY = 0;
        if (direction == 1) {

            swapY();
        }

        shaders[3] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

        PorterDuff.Mode mode;
        if (entering) {

            // SCREEN combines alphas as a + b - a*b, which acts like a union, while SRC_IN
            // multiplies them, which acts like an intersection.
            mode = direction == 0 ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.SRC_IN;
        } else {

            mode = direction == 0 ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SCREEN;
        }

        shader = shaders[0];
        // The gradients are chained left to right, as ((left with right) with bottom) with top,
        // all in the same mode.
        for (int i = 1; i < shaders.length; ++i) {

            shader = new ComposeShader(shader, shaders[i], mode);
        }
    }
}
