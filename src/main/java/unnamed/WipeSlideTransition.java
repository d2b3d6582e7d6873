/*
 * Reveals the slide through a rectangle that grows from one edge as the transition progresses. The
 * constructor takes the direction code from the effect and uses 5 when none is given. Each frame,
 * clipFrame sizes the rectangle by progress times width or height, clips the slide to it and
 * reports completion at progress 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Implements wipe transition effect, 
 * the movement to be horizontal left, right or vertical up or down
 */
public final class WipeSlideTransition extends SlideshowTransition {

    private Integer direction;
    
    public WipeSlideTransition(TransitionEffect transition, AbstractSlide oldSlide, AbstractSlide newSlide, String speed) {
        super(oldSlide, newSlide, speed);
        direction = ((TransitionWithDirection)transition).getDirectionCode();
        if (direction == null) {
            direction = 5;
        }
    }

    /*
     * (non-Javadoc)
     * @see unnamed.SlideshowTransition#isClipped()
     */
    @Override
    public boolean isClipped() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.SlideshowTransition#clipFrame(long, float, float)
     */
    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        Path clipPath = new Path();
        // Width and height revealed so far. At progress 0.25 on an 800 by 600 frame, these are 200
        // and 150.
        float tmpW = width  * progress;
        float tmpH = height * progress;
        // Any code other than 4, 5, 6 or 7 adds no rectangle, leaving the clip path empty.
        switch (direction) {
        // Code 5 grows leftward from the right edge; only x from width minus tmpW up to width lies
        // inside the frame.
        case 5:
            clipPath.moveTo(width - tmpW, 0f);
            clipPath.addRect(width - tmpW, 0f, width + tmpW, height, Path.Direction.CW);
            break;
        // Code 4 grows downward from the top edge.
        case 4:
            clipPath.moveTo(0f, 0f);
            clipPath.addRect(0f, 0f, width, tmpH, Path.Direction.CW);
            break;
        // Code 6 grows rightward from the left edge.
        case 6:
            clipPath.moveTo(0f, 0f);
            clipPath.addRect(0, 0, tmpW, height, Path.Direction.CW);
            break;
        // Code 7 grows upward from the bottom edge, and the bottom bound again extends past the
        // frame.
        case 7:
            clipPath.moveTo(0f, height - tmpH);
            clipPath.addRect(0f, height - tmpH, width, tmpH + height, Path.Direction.CW);
            break;
        }
        clipPath.close();
        // Content of the slide is shown within clipPath
        slide.clearClipPaths();
        // INTERSECT shows the slide only inside the rectangle.
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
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
