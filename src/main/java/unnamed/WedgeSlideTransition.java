package unnamed;

import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Wedge transition: the incoming slide shows through a wedge that opens from the top centre to both sides.
 */
public final class WedgeSlideTransition extends SlideshowTransition {

    public WedgeSlideTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        super(slide, otherSlide, speed);
    }

    @Override
    public boolean isClipped() {
        return true;
    }

    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = (float) Math.sqrt(width * width + height * height);
        Path clipPath = new Path();
        clipPath.moveTo(cx, cy);
        // Centred on straight up (-90 degrees), opening by 180 degrees to each side.
        clipPath.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90f - 180f * progress,
                360f * progress);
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
