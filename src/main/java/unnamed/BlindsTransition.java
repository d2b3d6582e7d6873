/*
 * Clips the slide to six equal slats that all widen together from their leading edge as progress
 * runs from 0 to 1, and reports when the opening is complete.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Blinds transition: the incoming slide shows through slats that open together, horizontal or vertical.
 */
public final class BlindsTransition extends SlideshowTransition {

    private static final int SLATS = 6;

    private final boolean vertical;

    public BlindsTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        // The cast requires a transition that carries a direction.
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // 11 is "vert"; anything else, including none, gives horizontal slats.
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
        // With width 600 and progress 0.5, each slat is 100 wide and slat i covers i*100 to
        // i*100+50.
        for (int i = 0; i < SLATS; i++) {
            if (vertical) {
                float slat = width / SLATS;
                clipPath.addRect(i * slat, 0f, i * slat + slat * progress, height, Path.Direction.CW);
            } else {
                float slat = height / SLATS;
                clipPath.addRect(0f, i * slat, width, i * slat + slat * progress, Path.Direction.CW);
            }
        }
        // Clearing first means only this frame's slats clip the slide.
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        // Only an exact progress of 1 reports the frame as finished.
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
