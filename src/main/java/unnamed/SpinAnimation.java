package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateRotation;

/**
 * Turns a frame (animRot): by the by angle, or from the from angle (else the frame's own rotation)
 * to the to angle. Angles come in 60000ths of a degree.
 */
public final class SpinAnimation extends ShapeAnimation {

    private final float startRotation;
    private final float endRotation;
    private float rotation;

    public SpinAnimation(Frame frame, AnimateRotation behavior) {
        super(frame, behavior);
        startRotation = behavior.getFrom() != null ? behavior.getFrom().intValue() / 60000f : frame.getRotation();
        if (behavior.getBy() != null) {
            endRotation = startRotation + behavior.getBy().intValue() / 60000f;
        } else if (behavior.getTo() != null) {
            endRotation = behavior.getTo().intValue() / 60000f;
        } else {
            endRotation = startRotation;
        }
        rotation = startRotation;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        rotation = startRotation + (endRotation - startRotation) * frame;
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setAnimatedRotation(Float.valueOf(rotation));
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        // the rotation applies to the whole frame
        applyToShape();
    }

    @Override
    protected final void resetShape() {
        frame.getDrawItem().setAnimatedRotation(null);
    }
}
