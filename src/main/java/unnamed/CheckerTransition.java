package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Checkerboard transition: the incoming slide shows through squares of a checkerboard that fill across, horizontal or vertical.
 */
public final class CheckerTransition extends SlideshowTransition {

    private static final int CELLS = 8;

    private final boolean vertical;

    public CheckerTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // 11 is "vert"; anything else, including none, fills across.
        vertical = direction != null && direction.intValue() == 11;
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        float cellWidth = width / CELLS;
        float cellHeight = height / CELLS;
        Path clipPath = new Path();
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS + (row % 2); column += 2) {
                // Every other row starts one square later, which gives the checkerboard; each pair of
                // squares fills over the whole transition.
                if (vertical) {
                    float top = (column - (row % 2)) * cellHeight;
                    float left = row * cellWidth;
                    clipPath.addRect(left, top, left + cellWidth, top + 2f * cellHeight * progress, Path.Direction.CW);
                } else {
                    float left = (column - (row % 2)) * cellWidth;
                    float top = row * cellHeight;
                    clipPath.addRect(left, top, left + 2f * cellWidth * progress, top + cellHeight, Path.Direction.CW);
                }
            }
        }
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
