package unnamed;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The diamond effect of a shape (filter "diamond(in)" or "diamond(out)"): a diamond grows from the
 * centre of the shape ("out") or closes in from its corners ("in").
 */
public final class DiamondTransition extends PathRevealTransition {

    private final boolean fromOutside;

    public DiamondTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        fromOutside = anim.getFilter().contains("(in");
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        float cx = width / 2f;
        float cy = height / 2f;
        Path path = new Path();
        if (!fromOutside) {
            // a diamond reaching the corners at fraction 1 has twice the box's half sizes
            float rx = width * fraction;
            float ry = height * fraction;
            addDiamond(path, cx, cy, rx, ry);
        } else {
            path.addRect(0, 0, width, height, Path.Direction.CW);
            Path hole = new Path();
            addDiamond(hole, cx, cy, width * (1 - fraction), height * (1 - fraction));
            path.op(hole, Path.Op.DIFFERENCE);
        }
        return path;
    }

    private static void addDiamond(Path path, float cx, float cy, float rx, float ry) {
        path.moveTo(cx, cy - ry);
        path.lineTo(cx + rx, cy);
        path.lineTo(cx, cy + ry);
        path.lineTo(cx - rx, cy);
        path.close();
    }
}
