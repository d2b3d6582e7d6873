package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Plus transition: the incoming slide shows through a plus sign that grows from the centre.
 */
public final class PlusSlideTransition extends SlideshowTransition {

    public PlusSlideTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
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
        // The long arms grow twice as fast as the short ones, so the sign fills the slide at the end.
        float longX = Math.min(width, 2f * progress * width) / 2f;
        float longY = Math.min(height, 2f * progress * height) / 2f;
        float shortX = progress * width / 2f;
        float shortY = progress * height / 2f;
        Path clipPath = new Path();
        clipPath.addRect(cx - longX, cy - shortY, cx + longX, cy + shortY, Path.Direction.CW);
        clipPath.addRect(cx - shortX, cy - longY, cx + shortX, cy + longY, Path.Direction.CW);
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
