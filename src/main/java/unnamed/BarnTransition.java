package unnamed;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The split (barn door) effect of a shape (filter "barn(inVertical)", "barn(outVertical)",
 * "barn(inHorizontal)", "barn(outHorizontal)"): two doors open from the middle line of the shape
 * ("out") or close in from its two edges ("in"); vertical doors move sideways, horizontal ones up
 * and down.
 */
public final class BarnTransition extends PathRevealTransition {

    private final boolean fromOutside;
    private final boolean vertical;

    public BarnTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        String filter = anim.getFilter();
        fromOutside = filter.contains("(in");
        vertical = !filter.contains("orizontal");
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        Path path = new Path();
        if (vertical) {
            float w = width * fraction / 2f;
            if (fromOutside) {
                path.addRect(0, 0, w, height, Path.Direction.CW);
                path.addRect(width - w, 0, width, height, Path.Direction.CW);
            } else {
                path.addRect(width / 2f - w, 0, width / 2f + w, height, Path.Direction.CW);
            }
        } else {
            float h = height * fraction / 2f;
            if (fromOutside) {
                path.addRect(0, 0, width, h, Path.Direction.CW);
                path.addRect(0, height - h, width, height, Path.Direction.CW);
            } else {
                path.addRect(0, height / 2f - h, width, height / 2f + h, Path.Direction.CW);
            }
        }
        return path;
    }
}
