package unnamed;

import org.apache.poi.xslf.usermodel.transition.Fade;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

/**
 * Fade transition: the incoming slide fades in over the outgoing one, or, through black, the outgoing slide fades out to black and the incoming slide fades in from black.
 */
public final class FadeSlideTransition extends SlideshowTransition {

    private final boolean throughBlack;

    public FadeSlideTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Boolean thruBlk = ((Fade) transition).getThruBlk();
        throughBlack = thruBlk != null && thruBlk.booleanValue();
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        if (!throughBlack) {
            otherSlide.setTransitionOpacity(1f);
            slide.setTransitionOpacity(progress);
        } else if (progress < 0.5f) {
            otherSlide.setTransitionOpacity(1f - progress * 2f);
            slide.setTransitionOpacity(0f);
        } else {
            otherSlide.setTransitionOpacity(0f);
            slide.setTransitionOpacity(progress * 2f - 1f);
        }
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
