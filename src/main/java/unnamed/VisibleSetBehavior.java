package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Class to animate visibility of target
 */
public final class VisibleSetBehavior extends BaseAnimation {

    /**
     * Only the exact string "visible" makes the target visible; any other value, including null,
     * hides it.
     */
    private boolean visible = false;

    public VisibleSetBehavior(Frame target, SetTimeNodeBehavior behavior) {
        super(target, behavior);
        visible = "visible".equals(behavior.a_27().a_22());
    }

    @Override
    public final void apply() {
        // Hiding resets the target before its visibility is set; showing leaves the target's state
        // as it is.
        if (!visible) {
            target.a_24().reset(target);
        }
        target.a_24().setVisible(visible);
    }

    @Override
    public final void interpolate(float progress, float fromValue, float toValue, long oneStepDuration) {
    }

    @Override
    public final void applyToShape(int index) {
        XShapeDrawItem shapeDrawItem = ((AbstractShape) target).getDrawItem();
        if (!visible) {
            // Boxed so the index is removed as a value; on a List, remove(int) would instead drop
            // the element at that position.
            shapeDrawItem.paragraphIndices.remove(Integer.valueOf(index));
        }
        shapeDrawItem.setParagraphFlag(Integer.valueOf(index), visible);
    }
}
