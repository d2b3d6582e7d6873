package unnamed;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The plus effect of a shape (filter "plus(in)" or "plus(out)"): a cross grows from the centre of
 * the shape ("out") or the four corners close in on it ("in").
 */
public final class PlusTransition extends PathRevealTransition {

    private final boolean fromOutside;

    public PlusTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        fromOutside = anim.getFilter().contains("(in");
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        Path path = new Path();
        if (!fromOutside) {
            float hw = width * fraction / 2f;
            float hh = height * fraction / 2f;
            path.addRect(width / 2f - hw, 0, width / 2f + hw, height, Path.Direction.CW);
            path.addRect(0, height / 2f - hh, width, height / 2f + hh, Path.Direction.CW);
            path.setFillType(Path.FillType.WINDING);
        } else {
            // the corners grow towards the centre
            float w = width * fraction / 2f;
            float h = height * fraction / 2f;
            path.addRect(0, 0, w, h, Path.Direction.CW);
            path.addRect(width - w, 0, width, h, Path.Direction.CW);
            path.addRect(0, height - h, w, height, Path.Direction.CW);
            path.addRect(width - w, height - h, width, height, Path.Direction.CW);
        }
        return path;
    }
}
