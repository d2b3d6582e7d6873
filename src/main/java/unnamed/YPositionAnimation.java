/*
 * Animates the "ppt_y" attribute from either an animate or a set behavior, scaling values by the
 * vertical ratio, which is the third applyFrame argument.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class YPositionAnimation extends FrameAnimation {
    
    private float scale;

    public YPositionAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
    }

    public YPositionAnimation(Frame frame, SetTimeNodeBehavior behavior) {
        super(frame, behavior);
    }

    @Override
    protected final String getAttributeName() {
        return "ppt_y";
    }

    @Override
    protected final void applyToShape() {
        // The center is endValue times the vertical ratio, rounded; for example, 0.25 with a ratio
        // of 600 gives 150.
        frame.getDrawItem().setAnimatedCenterY((int) Math.round(endValue.doubleValue() * scale), frame, frame);
    }

    @Override
    protected final void applyFrame(float currentRatio, float currentScaleRatioX, float currentScaleRatioY, long timeInCurrentAnimate) {
        // The vertical ratio is kept for the apply methods. It stays 0 until the first frame, so
        // an apply before then writes 0.
        scale = currentScaleRatioY;
        // All the ratios are passed unchanged to the base class.
        super.applyFrame(currentRatio, currentScaleRatioX, currentScaleRatioY, timeInCurrentAnimate);
    }
    
    @Override
    protected final void applyParagraph(int pid) {
        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();
        // Without paragraph ids each paragraph gets the shape-wide value with the flag false.
        // Otherwise it gets its own entry in paragraphValues, scaled the same way, with the flag
        // true.
        if (paragraphIds == null) {
            drawItem.setParagraphSpacing(pid, (int) Math.round(endValue.doubleValue() * scale), false);
        } else {
            drawItem.setParagraphSpacing(pid, (int) Math.round(paragraphValues.get(pid).doubleValue() * scale), true);
        }
    }
}
