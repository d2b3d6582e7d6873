package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Circle transition: the incoming slide shows through a circle that grows from the centre.
 */
public final class CircleTransition extends SlideshowTransition {

    public CircleTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        // At the end the circle reaches the corners.
        float radius = progress * (float) Math.sqrt(width * width + height * height) / 2f;
        Path clipPath = new Path();
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
