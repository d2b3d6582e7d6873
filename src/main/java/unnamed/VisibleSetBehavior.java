/*
 * Shape animation that shows or hides its target frame's draw item, or single paragraphs of it,
 * depending on whether the behavior's target value is the string "visible"; frame steps change
 * nothing.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Class to animate visibility of target
 */
public final class VisibleSetBehavior extends ShapeAnimation {

    private boolean visible = false;

    public VisibleSetBehavior(Frame target, SetTimeNodeBehavior behavior) {
        super(target, behavior);
        visible = "visible".equals(behavior.getTo().getValue());
    }

    @Override
    protected final void applyToShape() {
        // Hiding resets the draw item before clearing its flag; showing only sets the flag.
        if (!visible) {
            frame.getDrawItem().reset(frame);
        }
        frame.getDrawItem().setVisible(visible);
    }

    @Override
    protected final void applyFrame(float progress, float scaleRatioX, float scaleRatioY, long oneStepDuration) {
    }

    @Override
    protected final void applyParagraph(int index) {
        XShapeDrawItem shapeDrawItem = ((AbstractShape) frame).getDrawItem();
        if (!visible) {
            // When hiding, the paragraph's fillStyles entry is removed, keyed by its boxed index.
            shapeDrawItem.fillStyles.remove(Integer.valueOf(index));
        }
        shapeDrawItem.setParagraphFlag(Integer.valueOf(index), visible);
    }
}
