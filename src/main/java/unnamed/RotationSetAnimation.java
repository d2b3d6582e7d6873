package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Sets the rotation of a frame ("style.rotation"), in degrees, to the value of the behavior for
 * its duration.
 */
public final class RotationSetAnimation extends ShapeAnimation {

    private final Float rotation;

    public RotationSetAnimation(Frame frame, SetTimeNodeBehavior behavior) {
        super(frame, behavior);
        rotation = Float.valueOf(behavior.getTo().getValue().trim());
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        // a set holds one value for its whole duration
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setAnimatedRotation(rotation);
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
