/*
 * Scales the height values of a frame animation to the current slide size. applyFrame keeps the
 * vertical ratio, and the shape and paragraph steps multiply either the whole-shape end value or
 * each paragraph's own value by that ratio.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the "ppt_h" attribute of a frame. Every value it writes is multiplied by the vertical
 * ratio from the latest applyFrame call and rounded to an int.
 */
public final class HeightAnimation extends FrameAnimation {

    private float scale;

    public HeightAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
    }

    @Override
    protected final String getAttributeName() {
        return "ppt_h";
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setAnimatedHeight((int) Math.round(endValue.doubleValue() * scale));
    }

    @Override
    protected final void applyFrame(float currentRatio, float currentScaleRatioX, float currentScaleRatioY, long timeInCurrentAnimate) {
        // Stored before the superclass step, so any height written during that call already uses
        // this frame's ratio.
        scale = currentScaleRatioY;
        super.applyFrame(currentRatio, currentScaleRatioX, currentScaleRatioY, timeInCurrentAnimate);
    }

    @Override
    protected final void applyParagraph(int pid) {
        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();
        // Without paragraph ids, every paragraph gets the shape's end value. For example, 101 at
        // ratio 0.5 gives 50.5, which rounds to 51.
        if (paragraphIds == null) {
            drawItem.setParagraphSize(pid, (int) Math.round(endValue.doubleValue() * scale), false);
        } else {
            drawItem.setParagraphSize(pid, (int) Math.round(paragraphValues.get(pid).doubleValue() * scale), true);
        }
    }
}
