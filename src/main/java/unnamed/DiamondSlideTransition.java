/*
 * Clips the incoming slide to a diamond centred on the frame, with half diagonals that grow with
 * progress. clipFrame rebuilds the diamond on every call until progress reaches 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Diamond transition: the incoming slide shows through a diamond that grows from the centre.
 */
public final class DiamondSlideTransition extends SlideshowTransition {

    public DiamondSlideTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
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
        // Half diagonals that reach the corners at the end.
        float rx = progress * width;
        float ry = progress * height;
        // Example: at progress 0.5 on an 800x600 frame, cx=400, cy=300, rx=400 and ry=300, so the
        // side points reach the frame edges.
        Path clipPath = new Path();
        clipPath.moveTo(cx, cy - ry);
        clipPath.lineTo(cx + rx, cy);
        clipPath.lineTo(cx, cy + ry);
        clipPath.lineTo(cx - rx, cy);
        clipPath.close();
        slide.clearClipPaths();
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);
        // Reports the transition done only when progress is exactly 1f.
        return progress == 1f;
    }

    @Override
    public boolean isFinal() {
        return true;
    }
}
