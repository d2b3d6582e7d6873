package unnamed;

import java.util.Random;

import android.graphics.Path;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The dissolve effect of a shape (filter "dissolve"): small squares of the shape are uncovered one
 * after another in a random order.
 */
public final class DissolveTransition extends PathRevealTransition {

    private static final int GRID = 24;

    /** The cells in the order they are uncovered; the order depends on the shape. */
    private final int[] order = new int[GRID * GRID];

    public DissolveTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Random random = new Random(frame.getShapeId());
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    @Override
    protected final Path revealedArea(float fraction, int width, int height) {
        Path path = new Path();
        int shown = Math.round(order.length * fraction);
        for (int i = 0; i < shown; i++) {
            int column = order[i] % GRID;
            int row = order[i] / GRID;
            path.addRect(width * column / (float) GRID, height * row / (float) GRID,
                    width * (column + 1) / (float) GRID, height * (row + 1) / (float) GRID, Path.Direction.CW);
        }
        return path;
    }
}
