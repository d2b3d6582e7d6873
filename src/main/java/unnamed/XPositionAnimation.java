package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Animates the "ppt_x" attribute from either an animate or a set behavior. Values are scaled by
 * the second applyFrame argument, the horizontal ratio.
 */
public final class XPositionAnimation extends FrameAnimation {
    
    private float scale;

    public XPositionAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
    }

    public XPositionAnimation(Frame frame, SetTimeNodeBehavior behavior) {
        super(frame, behavior);
    }

    @Override
    protected final String getAttributeName() {
        return "ppt_x";
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setAnimatedCenterX((int) Math.round(endValue.doubleValue() * scale), frame, frame);
    }

    @Override
    protected final void applyFrame(float currentRatio, float currentScaleRatio, float speed, long timeInCurrentAnimate) {
        // The horizontal ratio is kept for the apply methods. It stays 0 until the first frame,
        // so an apply before then writes 0.
        scale = currentScaleRatio;
        super.applyFrame(currentRatio, currentScaleRatio, speed, timeInCurrentAnimate);
    }
    
    @Override
    protected final void applyParagraph(int pid) {
        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();
        if (paragraphIds == null) {
            // The last argument is false here because every paragraph shares the end value. It is
            // true below, where each paragraph has its own value.
            drawItem.setParagraphIntStyle(pid, (int) Math.round(endValue.doubleValue() * scale), false);
        } else {
            drawItem.setParagraphIntStyle(pid, (int) Math.round(paragraphValues.get(pid).doubleValue() * scale), true);
        }
    }
}
