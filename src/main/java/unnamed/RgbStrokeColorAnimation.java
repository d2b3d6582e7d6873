/*
 * Points the shared RGB colour animation at the shape's outline: its solid line colour starts the
 * animation, and each frame's colour replaces it.
 */
package unnamed;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Animates the outline colour of a shape ("stroke.color") in RGB.
 */
public final class RgbStrokeColorAnimation extends RgbShapeColorAnimation {

    public RgbStrokeColorAnimation(AbstractShape shape, AnimateColorBehavior behavior) {
        super(shape, behavior);
    }

    @Override
    protected final Fill getCurrentFill() {
        // A line fill that is not solid makes the animation start from white.
        return frame.getDrawItem().getLineFill();
    }

    @Override
    protected final void applyColor(SolidFill fill) {
        frame.getDrawItem().setLineFill(fill);
    }
}
