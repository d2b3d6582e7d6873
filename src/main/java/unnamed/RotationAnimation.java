package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the rotation of a frame ("style.rotation"), in degrees, from the from value (or the
 * frame's own rotation) to the to value, or by the by value.
 */
public final class RotationAnimation extends ShapeAnimation {

    private final float startRotation;
    private final float endRotation;
    private float rotation;

    public RotationAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
        startRotation = behavior.getFrom() != null ? Float.parseFloat(behavior.getFrom().trim()) : frame.getRotation();
        if (behavior.getTo() != null) {
            endRotation = Float.parseFloat(behavior.getTo().trim());
        } else if (behavior.getBy() != null) {
            endRotation = startRotation + Float.parseFloat(behavior.getBy().trim());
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
