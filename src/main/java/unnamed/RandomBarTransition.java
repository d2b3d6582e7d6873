package unnamed;

import java.util.Random;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The random bars effect of a shape (filter "randombar(horizontal)" or "randombar(vertical)"):
 * thin bars across the shape are uncovered one after another in a random order.
 */
public final class RandomBarTransition extends PathRevealTransition {

    private static final int BAR_COUNT = 100;

    private final boolean horizontal;
    /** The bars in the order they are uncovered; the order depends on the shape. */
    private final int[] order = new int[BAR_COUNT];

    public RandomBarTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        horizontal = anim.getFilter().contains("horizontal");
        for (int i = 0; i < BAR_COUNT; i++) {
            order[i] = i;
        }
        Random random = new Random(frame.getShapeId());
        for (int i = BAR_COUNT - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        Path path = new Path();
        int shown = Math.round(BAR_COUNT * fraction);
        for (int i = 0; i < shown; i++) {
            int bar = order[i];
            if (horizontal) {
                path.addRect(0, height * bar / (float) BAR_COUNT, width, height * (bar + 1) / (float) BAR_COUNT,
                        Path.Direction.CW);
            } else {
                path.addRect(width * bar / (float) BAR_COUNT, 0, width * (bar + 1) / (float) BAR_COUNT, height,
                        Path.Direction.CW);
            }
        }
        return path;
    }
}
