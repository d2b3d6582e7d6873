/*
 * Points the shared RGB colour animation at the shape's fill: its solid colour starts the
 * animation, and each frame's colour replaces the fill.
 */
package unnamed;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Animates the fill colour of a shape ("fillcolor") in RGB.
 */
public final class RgbFillColorAnimation extends RgbShapeColorAnimation {

    public RgbFillColorAnimation(AbstractShape shape, AnimateColorBehavior behavior) {
        super(shape, behavior);
    }

    @Override
    protected final Fill getCurrentFill() {
        return frame.getDrawItem().getFill();
    }

    @Override
    protected final void applyColor(SolidFill fill) {
        // The base passes null when the shape is reset, which removes the animated fill again.
        frame.getDrawItem().setSolidFill(fill);
    }
}
