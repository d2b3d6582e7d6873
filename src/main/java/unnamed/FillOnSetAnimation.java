package unnamed;

import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Switches the fill of a frame on or off (the set behavior of "fill.on"): "false" covers the fill
 * with a fully transparent one, "true" takes the override away so the frame's own fill shows.
 */
public final class FillOnSetAnimation extends ShapeAnimation {

    private final boolean fillOn;

    public FillOnSetAnimation(Frame frame, SetTimeNodeBehavior behavior) {
        super(frame, behavior);
        String value = behavior.getTo().getValue();
        fillOn = value == null || !"false".equalsIgnoreCase(value.trim());
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setSolidFill(fillOn ? null : new SolidFill(0x00000000));
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        // the fill belongs to the whole frame
        applyToShape();
    }
}
