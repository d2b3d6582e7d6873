/*
 * Clips the slide on every frame to bands that grow with the transition progress. Outward, one
 * band grows from the centre; inward, two bands grow in from opposite edges. The bands run across
 * the width for "vert" and across the height otherwise. clipFrame reports the end once progress
 * reaches 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;
import org.apache.poi.xslf.usermodel.transition.Split;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

/**
 * Split transition: the incoming slide shows through a band that opens from the centre outwards, or closes in from both edges, horizontal or vertical.
 */
public final class SplitTransition extends SlideshowTransition {

    private final boolean vertical;
    private final boolean inward;

    public SplitTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Split split = (Split) transition;
        // Any orientation other than "vert", null included, gives horizontal bands.
        vertical = "vert".equals(split.getOrientation());
        Integer direction = split.getDirectionCode();
        // 8 is "in"; the default is "out".
        inward = direction != null && direction.intValue() == 8;
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        Path clipPath = new Path();
        if (vertical) {
            // Example: width 800 at progress 0.25 gives half = 100. Inward, the bands are 0..100
            // and 700..800; outward, the band is 300..500.
            float half = width / 2f * progress;
            if (inward) {
                clipPath.addRect(0f, 0f, half, height, Path.Direction.CW);
                clipPath.addRect(width - half, 0f, width, height, Path.Direction.CW);
            } else {
                clipPath.addRect(width / 2f - half, 0f, width / 2f + half, height, Path.Direction.CW);
            }
        } else {
            // This is the same arithmetic as the vertical case, applied along the height.
            float half = height / 2f * progress;
            if (inward) {
                clipPath.addRect(0f, 0f, width, half, Path.Direction.CW);
                clipPath.addRect(0f, height - half, width, height, Path.Direction.CW);
            } else {
                clipPath.addRect(0f, height / 2f - half, width, height / 2f + half, Path.Direction.CW);
            }
        }
        // Earlier clip paths are cleared first; then only this frame's path is intersected with
        // the slide.
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        // This is true only when progress equals exactly 1f.
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
