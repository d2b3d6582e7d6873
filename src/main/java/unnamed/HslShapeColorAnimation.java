package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Base of the HSL colour animations of a shape's fill or outline: from the from colour (else the
 * shape's current one) to the to colour, or by the hsl offset, turning the hue clockwise unless the
 * behavior says "ccw". Subclasses read the current colour and apply the animated one.
 */
public abstract class HslShapeColorAnimation extends ShapeAnimation {

    private HslColor fromColor;
    private HslColor toColor;
    private final Hsl hslOffset;
    private final boolean clockwise;
    private final HslColor current = new HslColor();
    private boolean prepared;

    public HslShapeColorAnimation(AbstractShape shape, AnimateColorBehavior behavior) {
        super(shape, behavior);
        if (behavior.getFromColor() != null) {
            fromColor = AnimUtils.toHsl(behavior.getFromColor(), shape);
        }
        if (behavior.getToColor() != null) {
            toColor = AnimUtils.toHsl(behavior.getToColor(), shape);
        }
        hslOffset = behavior.getBy();
        clockwise = behavior.getDirection() != null ? "cw".equals(behavior.getDirection()) : true;
    }

    /** The fill whose colour is the start colour when the behavior gives none. */
    protected abstract Fill getCurrentFill();

    /** Shows the shape with the animated colour; null removes it again. */
    protected abstract void applyColor(SolidFill fill);

    private void prepare() {
        if (fromColor == null) {
            Fill fill = getCurrentFill();
            Color color = fill instanceof SolidFill ? ((SolidFill) fill).getColor() : null;
            if (color != null) {
                fromColor = AnimUtils.toHsl(color, frame);
            } else {
                // white
                fromColor = new HslColor();
                fromColor.setHue(0);
                fromColor.setSaturation(0);
                fromColor.setLuminance(100);
            }
        }
        if (toColor == null) {
            toColor = new HslColor();
            if (hslOffset != null) {
                toColor.setHue((fromColor.getHue() + hslOffset.getHue() / 60000) % 360);
                toColor.setSaturation(fromColor.getSaturation() + hslOffset.getSaturation() / 1000);
                toColor.setLuminance(fromColor.getLuminance() + hslOffset.getLuminance() / 1000);
            } else {
                toColor.setHue(fromColor.getHue());
                toColor.setSaturation(fromColor.getSaturation());
                toColor.setLuminance(fromColor.getLuminance());
            }
        }
        prepared = true;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        if (!prepared) {
            prepare();
        }
        // interpolateHsl gives its fourth argument at 0 and its third at 1
        AnimUtils.interpolateHsl(frame, clockwise, toColor, fromColor, current);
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
