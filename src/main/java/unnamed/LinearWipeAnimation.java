/*
 * Wipes a shape in six bands along one axis using a linear gradient mask. The constructor fixes
 * the color runs for each band, and deactivate sets the gradient's end points from the centered
 * bounds. applyFrame then recomputes the stops from the frame fraction and builds the
 * LinearGradient that ShaderAnimation applies. deactivate must run before applyFrame, because
 * until then all four end points are 0.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class LinearWipeAnimation extends ShaderAnimation {
    private final int[] colors;
    private float[] stops;
    private int orientation = 0;

    public LinearWipeAnimation(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        // horizontal or vertical
        if (anim.getFilter().contains("vertical")) {
            // A filter containing "vertical" selects 6, for which deactivate runs the gradient
            // along x; any other filter runs it along y.
            orientation = 6;
        } else {
            orientation = 7;
        }
        colors = new int[24];
        stops = new float[24];

        for (int i = 0; i < 6; ++i) {
            // entering is already set by the ShaderAnimation constructor, which runs before this
            // loop.
            if (entering) {
                colors[(i * 4)] = 0xFF000000;
                colors[(i * 4) + 1] = 0xFF000000;
                colors[(i * 4) + 2] = 0x00000000;
                colors[(i * 4) + 3] = 0x00000000;
            } else {
                colors[(i * 4)] = 0x00000000;
                colors[(i * 4) + 1] = 0x00000000;
                colors[(i * 4) + 2] = 0xFF000000;
                colors[(i * 4) + 3] = 0xFF000000;
            }
        }
    }

    @Override
    public final void applyFrame(float frame, float slideRotation, float animRotation, long currentTime) {
        for (int i = 0; i < 6; ++i) {
            float start = 1.f * i / 6;
            // Each band ends 1/60 past the next band's start, and stop 2 moves through the band
            // with the frame. With frame 1, band 0 gets the stops 0, 0.1667, 0.1833 and 0.1833.
            float end = 1.f * (i + 1) / 6 + 1.f / 60;
            stops[(i * 4)] = start;
            stops[(i * 4) + 2] = start + (end - start) * frame;
            stops[(i * 4) + 1] = Math.max(start, stops[i * 4 + 2] - 1.f / 60);
            stops[(i * 4) + 3] = end;
        }
        shader = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

    }

    private int startX;
    private int endX;
    private int startY;
    private int endY;

    @Override
    public final void deactivate() {
        super.deactivate();

        // Exiting swaps the end points, so the wipe runs from the other edge.
        if (orientation == 6) {
            if (entering) {
                startX = bounds.left;
                endX = bounds.right;
            } else {
                startX = bounds.right;
                endX = bounds.left;
            }

            startY = 0;
            endY = 0;
        } else {
            startX = 0;
            endX = 0;
            if (entering) {
                startY = bounds.top;
                endY = bounds.bottom;
            } else {
                startY = bounds.bottom;
                endY = bounds.top;
            }
        }
    }
}
