package unnamed;


import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Newsflash transition: the incoming slide spins in from the centre, growing from nothing to full size.
 */
public final class NewsflashTransition extends SlideshowTransition {

    /** Full turns the slide makes while it grows. */
    private static final float TURNS = 2f;

    public NewsflashTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        slide.setTransitionRotation(360f * TURNS * progress);
        slide.setTransitionScale(progress);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
