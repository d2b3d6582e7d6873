/*
 * Clips one slide to the whole frame minus a centered rectangle whose size follows progress. Code
 * 8 acts on the current slide with a hole that shrinks from the full frame to nothing, so the
 * slide appears from the edges inward. Any other code, with 9 as the default, acts on the other
 * slide with a hole that grows from nothing to the full frame, so that slide vanishes from the
 * center outward. clipFrame reports completion at progress 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Implements zoom transition effect
 */
public final class ZoomTransition extends SlideshowTransition {

    private Integer direction;

    public ZoomTransition(TransitionEffect transition, AbstractSlide oldSlide, AbstractSlide newSlide, String speed) {
        super(oldSlide, newSlide, speed);
        direction = ((TransitionWithDirection)transition).getDirectionCode();
        if (direction == null) {
            direction = 9;
        }
    }

    /*
     * (non-Javadoc)
     * @see unnamed.SlideshowTransition#isClipped()
     */
    @Override
    public boolean isClipped() {
        // Only code 8 reports clipping, although clipFrame clips a slide for every code.
        return direction.intValue() == 8;
    }
    /*
     * (non-Javadoc)
     * @see unnamed.SlideshowTransition#clipFrame(long, float, float)
     */
    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        float halfWidth;
        // At progress 0.25 on 800 by 600, code 8 gives half sizes 100 and 75, a hole from (100,75)
        // to (700,525). Other codes give 300 and 225, a hole from (300,225) to (500,375).
        if (direction.intValue() == 8) {
            halfWidth = width / 2f * progress;
        } else {
            halfWidth = width / 2f * (1f - progress);
        }
        float halfHeight;
        if (direction.intValue() == 8) {
            halfHeight = height / 2f * progress;
        } else {
            halfHeight = height / 2f * (1f - progress);
        }
        AbstractSlide progressSlide;
        if (direction.intValue() == 8) {
            progressSlide = slide;
        }else{
            progressSlide = otherSlide;
        }
        // The outer path covers the whole frame.
        Path outerClipPath = new Path();
        outerClipPath.moveTo(0, 0);
        outerClipPath.lineTo(width, 0);
        outerClipPath.lineTo(width, height);
        outerClipPath.lineTo(0, height);
        outerClipPath.lineTo(0, 0);
        outerClipPath.close();
        
        Path innerClipPath = new Path();
        innerClipPath.moveTo(halfWidth, halfHeight);
        innerClipPath.lineTo(width - halfWidth, halfHeight);
        innerClipPath.lineTo(width - halfWidth, height - halfHeight);
        innerClipPath.lineTo(halfWidth, height - halfHeight);
        innerClipPath.lineTo(halfWidth, halfHeight);
        innerClipPath.close();
        
        // Clearing first, then intersecting with the frame and subtracting the hole, leaves only
        // the band between the two rectangles visible.
        progressSlide.clearClipPaths();
        // Content is shown within outerClipPath
        clipSlide(progressSlide, progress, outerClipPath, Region.Op.INTERSECT);
        // but not within innerClipPath
        clipSlide(progressSlide, progress, innerClipPath, Region.Op.DIFFERENCE);
        return progress == 1f;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.SlideshowTransition#isFinal()
     */
    @Override
    public boolean isFinal() {
        return true;
    }

}
