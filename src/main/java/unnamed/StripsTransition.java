package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;

/**
 * Strips transition: the incoming slide comes in with an edge that runs diagonally from one corner to the opposite one.
 */
public final class StripsTransition extends SlideshowTransition {

    private final int dx;
    private final int dy;

    public StripsTransition(TransitionEffect transition, AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
        Integer direction = ((TransitionWithDirection) transition).getDirectionCode();
        // The default direction is left-up.
        int code = direction == null ? 1 : direction.intValue();
        dx = directionX(code) == 0 ? -1 : directionX(code);
        dy = directionY(code) == 0 ? -1 : directionY(code);
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        // The revealed triangle starts at the corner opposite to the direction of movement and
        // covers the slide when its legs reach twice the slide size.
        float legX = 2f * width * progress;
        float legY = 2f * height * progress;
        float cornerX = dx > 0 ? 0f : width;
        float cornerY = dy > 0 ? 0f : height;
        Path clipPath = new Path();
        clipPath.moveTo(cornerX, cornerY);
        clipPath.lineTo(cornerX + dx * legX, cornerY);
        clipPath.lineTo(cornerX, cornerY + dy * legY);
        clipPath.close();
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
