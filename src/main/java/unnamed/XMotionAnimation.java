package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;

/**
 * The horizontal half of a motion path animation: moves the centre of the frame by the path's x
 * offset.
 */
public final class XMotionAnimation extends MotionAnimation {

    private float scale;

    public XMotionAnimation(Frame frame, AnimateMotion behavior, int attributeIndex) {
        super(frame, behavior, attributeIndex);
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        scale = scaleRatioX;
        super.applyFrame(frame, scaleRatioX, scaleRatioY, currentTime);
    }

    @Override
    protected final void applyToShape() {
        float centre = frameCentre()[0] + offsetX;
        frame.getDrawItem().setAnimatedCenterX(Integer.valueOf(Math.round(centre * scale)), frame, frame);
    }
}
