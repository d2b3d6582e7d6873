/*
 * Runs a whole-slide dissolve in which the incoming slide shows through a 24 by 18 grid of cells.
 * The constructor fixes a random cell order once, and each clipFrame call clips the slide to the
 * first cells of that order in proportion to progress.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;
import java.util.Random;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Dissolve transition: the incoming slide shows through small squares that appear in random order.
 */
public final class DissolveSlideTransition extends SlideshowTransition {

    private static final int COLUMNS = 24;
    private static final int ROWS = 18;

    /** Cell numbers in the order they appear. */
    private final int[] order = new int[COLUMNS * ROWS];

    public DissolveSlideTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Random random = new Random();
        // Fisher-Yates shuffle; the Random is unseeded, so each transition instance gets its own
        // order.
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        float cellWidth = width / COLUMNS;
        float cellHeight = height / ROWS;
        // The cast truncates: progress 0.5 shows 216 of the 432 cells, and all 432 show only at
        // progress 1.
        int shown = (int) (progress * order.length);
        Path clipPath = new Path();
        for (int i = 0; i < shown; i++) {
            // Cell numbers run row by row, so cell 30 is column 6, row 1.
            int column = order[i] % COLUMNS;
            int row = order[i] / COLUMNS;
            clipPath.addRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight,
                    Path.Direction.CW);
        }
        // Drops earlier clip paths before this frame's clip is applied.
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
