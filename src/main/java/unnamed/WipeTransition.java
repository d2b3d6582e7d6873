package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The wipe effect of a shape (filter "wipe(left)", "wipe(right)", "wipe(up)", "wipe(down)"): one
 * edge sweeps across the shape in the given direction, uncovering an entering shape or covering
 * a leaving one.
 */
public final class WipeTransition extends ShaderAnimation {

    private final String direction;
    private final int[] colors;
    private final float[] stops = new float[4];
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    public WipeTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        String filter = anim.getFilter();
        if (filter.contains("right")) {
            direction = "right";
        } else if (filter.contains("up")) {
            direction = "up";
        } else if (filter.contains("down")) {
            direction = "down";
        } else {
            direction = "left";
        }
        // Entering: the part already swept is opaque; leaving: it is clear.
        colors = entering ? new int[] { 0xFF000000, 0xFF000000, 0x00000000, 0x00000000 }
                : new int[] { 0x00000000, 0x00000000, 0xFF000000, 0xFF000000 };
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        stops[0] = 0f;
        stops[1] = frame;
        stops[2] = frame;
        stops[3] = 1f;
        if (startX == endX && startY == endY) {
            // no bounds yet (before deactivate): nothing to sweep
            shader = null;
            return;
        }
        shader = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        // The sweep starts at the edge the wipe comes from: wipe(left) moves to the left, so it
        // starts at the right edge.
        if ("left".equals(direction)) {
            startX = bounds.right;
            endX = bounds.left;
        } else if ("right".equals(direction)) {
            startX = bounds.left;
            endX = bounds.right;
        } else if ("up".equals(direction)) {
            startY = bounds.bottom;
            endY = bounds.top;
        } else {
            startY = bounds.top;
            endY = bounds.bottom;
        }
    }
}
