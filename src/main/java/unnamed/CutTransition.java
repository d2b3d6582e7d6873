package unnamed;

import org.apache.poi.xslf.usermodel.transition.Cut;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

/**
 * Cut transition: the incoming slide replaces the outgoing one at once, or after a moment of black when the cut goes through black.
 */
public final class CutTransition extends SlideshowTransition {

    private final boolean throughBlack;

    public CutTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Boolean thruBlk = ((Cut) transition).getThruBlk();
        throughBlack = thruBlk != null && thruBlk.booleanValue();
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        if (!throughBlack) {
            slide.setTransitionOpacity(1f);
            return true;
        }
        float progress = getProgress(time);
        // Black for the first half, then the incoming slide.
        slide.setTransitionOpacity(progress < 0.5f ? 0f : 1f);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return false;
    }
}
