package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;

/**
 * The vertical half of a motion path animation: moves the centre of the frame by the path's y
 * offset.
 */
public final class YMotionAnimation extends MotionAnimation {

    private float scale;

    public YMotionAnimation(Frame frame, AnimateMotion behavior, int attributeIndex) {
        super(frame, behavior, attributeIndex);
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        scale = scaleRatioY;
        super.applyFrame(frame, scaleRatioX, scaleRatioY, currentTime);
    }

    @Override
    protected final void applyToShape() {
        float centre = frameCentre()[1] + offsetY;
        frame.getDrawItem().setAnimatedCenterY(Integer.valueOf(Math.round(centre * scale)), frame, frame);
    }
}
