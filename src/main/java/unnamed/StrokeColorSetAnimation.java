package unnamed;

import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Sets the outline colour of a shape ("stroke.color") to the colour of the behavior for its
 * duration.
 */
public final class StrokeColorSetAnimation extends ShapeAnimation {

    private final SolidFill strokeFill;

    public StrokeColorSetAnimation(AbstractShape shape, SetTimeNodeBehavior behavior) {
        super(shape, behavior);
        strokeFill = new SolidFill(behavior.getTo().getColor().getColorValue().intValue());
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        // a set holds one value for its whole duration
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setLineFill(strokeFill);
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        // the outline belongs to the whole shape
    }

    @Override
    protected final void resetShape() {
        frame.getDrawItem().setLineFill(null);
    }
}
