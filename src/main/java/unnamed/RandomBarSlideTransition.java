/*
 * Reveals bars of a slide in a random order: the constructor fixes horizontal or vertical bars and
 * shuffles the 60 bar numbers once, and each clipFrame call clips slide to as many bars from the
 * front of that order as the elapsed progress allows.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;
import java.util.Random;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Random bars transition: the incoming slide shows through thin bars that appear in random order, horizontal or vertical.
 */
public final class RandomBarSlideTransition extends SlideshowTransition {

    private static final int BARS = 60;

    private final boolean vertical;

    /** Bar numbers in the order they appear. */
    private final int[] order = new int[BARS];

    public RandomBarSlideTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // 11 is "vert"; anything else, including none, gives horizontal bars.
        vertical = direction != null && direction.intValue() == 11;
        for (int i = 0; i < BARS; i++) {
            order[i] = i;
        }
        // Fisher-Yates shuffle with an unseeded Random, so each instance gets its own order and
        // every permutation is equally likely.
        Random random = new Random();
        for (int i = BARS - 1; i > 0; i--) {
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
        // The cast truncates: at progress 0.5, 30 bars show, and with width 600 and vertical bars,
        // a bar with order[i] = 7 spans x 70 to 80.
        int shown = (int) (progress * BARS);
        Path clipPath = new Path();
        for (int i = 0; i < shown; i++) {
            if (vertical) {
                float barWidth = width / BARS;
                clipPath.addRect(order[i] * barWidth, 0f, (order[i] + 1) * barWidth, height, Path.Direction.CW);
            } else {
                float barHeight = height / BARS;
                clipPath.addRect(0f, order[i] * barHeight, width, (order[i] + 1) * barHeight, Path.Direction.CW);
            }
        }
        // Drops the clip paths of the previous frame before applying this frame's bars.
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        // True only once progress reaches 1, when all 60 bars are shown.
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
