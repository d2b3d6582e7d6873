package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The fade effect of a shape (filter "fade"): an entering shape goes from clear to opaque, a
 * leaving one from opaque to clear.
 */
public final class FadeTransition extends ShapeAnimation {

    private final boolean entering;
    private float opacity;

    public FadeTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        entering = "in".equals(anim.getTransition());
        opacity = entering ? 0f : 1f;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        opacity = entering ? frame : 1f - frame;
    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setTrailingSpacing(Float.valueOf(opacity));
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        ((AbstractShape) frame).getDrawItem().setParagraphFloatStyle(Integer.valueOf(paragraph), opacity,
                paragraphIds != null);
    }

    @Override
    protected final void resetShape() {
        frame.getDrawItem().setTrailingSpacing(null);
    }
}
