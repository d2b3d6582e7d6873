/*
 * Animates a frame's "ppt_w" width, scaling the base-class end values by the ratio applyFrame
 * receives as its second argument.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

public final class WidthAnimation extends FrameAnimation {
    
    private float scale;
    
    public WidthAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
    }
    
    @Override
    protected final String getAttributeName() {
        return "ppt_w";
    }
    
    @Override
    protected final void applyToShape() {
        // The width is endValue times the stored ratio, rounded; for example, 0.5 with a ratio of
        // 800 gives 400.
        frame.getDrawItem().setAnimatedWidth((int) Math.round(endValue.doubleValue() * scale));
    }
    
    @Override
    protected final void applyFrame(float currentRatio, float currentScaleRatio, float speed, long timeInCurrentAnimate) {
        // Stored before the base call so that the apply methods use this frame's ratio.
        scale = currentScaleRatio;
        super.applyFrame(currentRatio, currentScaleRatio, speed, timeInCurrentAnimate);
    }
    
    @Override
    protected final void applyParagraph(int pid) {
        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();
        // Without paragraph ids every paragraph gets the shape-wide value with the flag false.
        // Otherwise each paragraph uses its own entry in paragraphValues, with the flag true.
        if (paragraphIds == null) {
            drawItem.setParagraphColor(pid, (int) Math.round(endValue.doubleValue() * scale), false);
        } else {
            drawItem.setParagraphColor(pid, (int) Math.round(paragraphValues.get(pid).doubleValue() * scale), true);
        }
    }
}
