/*
 * Each frame, builds a clip of eight strips that grow with the transition's progress and clips the
 * slide to it. Even-numbered strips grow from the left or top edge, odd ones from the opposite
 * edge. The constructor fixes the direction once, and clipFrame is then called per frame with the
 * time and frame size until it reports completion.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Comb transition: the incoming slide comes in as strips that alternately sweep in from opposite sides, horizontal or vertical.
 */
public final class CombTransition extends SlideshowTransition {

    /**
     * Each strip is a quarter as much as... no: each strip is one eighth of the frame's width
     * (vertical) or height (horizontal).
     */
    private static final int TEETH = 8;

    private final boolean vertical;

    public CombTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        // The transition must be a TransitionWithDirection, or this cast throws
        // ClassCastException.
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // 11 is "vert"; anything else, including none, gives horizontal teeth.
        vertical = direction != null && direction.intValue() == 11;
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        Path clipPath = new Path();
        for (int i = 0; i < TEETH; i++) {
            // Example, horizontal, width 1000, height 800, progress 0.25: strips are 100 high and
            // 250 long. Strip 0 spans x 0 to 250 at y 0 to 100, and strip 1 spans x 750 to 1000 at
            // y 100 to 200.
            boolean fromStart = i % 2 == 0;
            if (vertical) {
                float tooth = width / TEETH;
                float extent = height * progress;
                float top = fromStart ? 0f : height - extent;
                clipPath.addRect(i * tooth, top, (i + 1) * tooth, top + extent, Path.Direction.CW);
            } else {
                float tooth = height / TEETH;
                float extent = width * progress;
                float left = fromStart ? 0f : width - extent;
                clipPath.addRect(left, i * tooth, left + extent, (i + 1) * tooth, Path.Direction.CW);
            }
        }
        // The previous frame's clip paths are cleared before this frame's path is applied.
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        // Finishes only when progress is exactly 1, when every strip spans the full frame.
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
