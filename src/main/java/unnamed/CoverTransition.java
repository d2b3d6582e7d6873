package unnamed;


import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Cover transition: the incoming slide moves in over the outgoing slide in the direction of the effect.
 */
public final class CoverTransition extends SlideshowTransition {

    private final int dx;
    private final int dy;

    public CoverTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // The default direction is left.
        int code = direction == null ? 5 : direction.intValue();
        dx = directionX(code);
        dy = directionY(code);
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        // Starts one slide away, on the side opposite to the direction of movement.
        moveSlide(slide, -dx * (1f - progress), -dy * (1f - progress));
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
