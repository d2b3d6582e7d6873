package unnamed;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The slide effect of a shape (filter "slide(fromTop)", "slide(fromBottom)", "slide(fromLeft)" or
 * "slide(fromRight)"): the shape shows from the named side on, the shown part growing across the
 * shape as it slides in.
 */
public final class SlideTransition extends PathRevealTransition {

    private final String side;

    public SlideTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        String filter = anim.getFilter();
        side = filter.contains("fromBottom") ? "bottom" : filter.contains("fromLeft") ? "left"
                : filter.contains("fromRight") ? "right" : "top";
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        Path path = new Path();
        float w = width * fraction;
        float h = height * fraction;
        if ("bottom".equals(side)) {
            path.addRect(0, height - h, width, height, Path.Direction.CW);
        } else if ("left".equals(side)) {
            path.addRect(0, 0, w, height, Path.Direction.CW);
        } else if ("right".equals(side)) {
            path.addRect(width - w, 0, width, height, Path.Direction.CW);
        } else {
            path.addRect(0, 0, width, h, Path.Direction.CW);
        }
        return path;
    }
}
