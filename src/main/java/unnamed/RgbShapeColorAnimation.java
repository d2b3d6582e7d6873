package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Base of the RGB colour animations of a shape's fill or outline: each channel goes from the from
 * colour (else the shape's current one) to the to colour. Subclasses read the current colour and
 * apply the animated one.
 */
public abstract class RgbShapeColorAnimation extends ShapeAnimation {

    private SrgbColor fromColor;
    private SrgbColor toColor;
    private final SrgbColor current = new SrgbColor(0);
    private boolean prepared;

    public RgbShapeColorAnimation(AbstractShape shape, AnimateColorBehavior behavior) {
        super(shape, behavior);
        if (behavior.getFromColor() != null) {
            fromColor = AnimUtils.toSrgb(behavior.getFromColor(), shape);
        }
        if (behavior.getToColor() != null) {
            toColor = AnimUtils.toSrgb(behavior.getToColor(), shape);
        }
    }

    /** The fill whose colour is the start colour when the behavior gives none. */
    protected abstract Fill getCurrentFill();

    /** Shows the shape with the animated colour; null removes it again. */
    protected abstract void applyColor(SolidFill fill);

    private void prepare() {
        if (fromColor == null) {
            Fill fill = getCurrentFill();
            Color color = fill instanceof SolidFill ? ((SolidFill) fill).getColor() : null;
            fromColor = color != null ? AnimUtils.toSrgb(color, frame) : new SrgbColor(0xFFFFFFFF);
        }
        if (toColor == null) {
            toColor = fromColor;
        }
        prepared = true;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        if (!prepared) {
            prepare();
        }
        AnimUtils.interpolateSrgb(frame, fromColor, toColor, current);
    }

    @Override
    protected final void applyToShape() {
        if (prepared) {
            applyColor(new SolidFill(current.getColorValue().intValue()));
        }
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        // the fill and outline belong to the whole shape
    }

    @Override
    protected final void resetShape() {
        applyColor(null);
    }
}
