/*
 * Reveals the slide through pie wedges that grow around the slide center as the transition
 * progresses. The constructor reads the spoke count from the Wheel effect and splits the circle
 * evenly. Each frame, clipFrame builds one wedge per spoke from a preset start angle, clips the
 * slide to their union and reports completion when progress reaches 1.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.Wheel;

/**
 *  Implements wheel transition effect
 */
public final class WheelSlideTransition extends SlideshowTransition {

    private Wheel wheel;
    /**
     * Degrees per spoke. Integer division is used, so 3 spokes give 120 and 7 spokes give 51.
     */
    private int angleStep;

    /**
     * Start angles per spoke count. Android arc angles run clockwise from the positive x axis, so
     * -90 is the top of the circle.
     */
    private static int[] ANGLES_1 = {-90};
    private static int[] ANGLES_2 = {-90, 90};
    private static int[] ANGLES_3 = {-90, 30, 150};
    private static int[] ANGLES_4 = {-90, 0, 90, 180};
    private static int[] ANGLES_8 = {-90, -45, 0, 45, 90, 135, 180, 225, 270, 315, 360};

    public WheelSlideTransition(TransitionEffect transition, AbstractSlide oldSlide, AbstractSlide newSlide, String speed) {
        super(oldSlide, newSlide, speed);
        wheel = (Wheel) transition;
        // A spoke count of 0 makes this division throw ArithmeticException.
        angleStep = 360 / wheel.getSpokes();
    }

    /* (non-Javadoc)
     * @see unnamed.SlideshowTransition#isClipped()
     */
    @Override
    public boolean isClipped() {
        return true;
    }

    /* (non-Javadoc)
     * @see unnamed.SlideshowTransition#clipFrame(long, float, float)
     */
    @Override
    public boolean clipFrame(long time, float width, float height) {
        float progress = getProgress(time);
        float cX = width / 2f;
        float cY = height / 2f;
        // Half the diagonal, so the circle covers the corners; 800 by 600 gives 500.
        float radius = (float) Math.hypot(width, height) / 2f;

        RectF oval = new RectF(cX - radius, cY - radius, cX + radius, cY + radius);
        Path clipPath = new Path();
        // Each wedge starts at the center, and arcTo draws a line from there to the arc start, so
        // each moveTo begins a separate slice.
        for (int s = 1; s <= wheel.getSpokes(); s++) {
            clipPath.moveTo(cX, cY);
            int index;
            if (s > 0 && s <= wheel.getSpokes()) {
                index = s;
            } else {
                DebugLog.warn("Transition effect Wheel: invalid spoke number: " + s
                        + ". Spokes must be in the range from 0 up to 8 inclusive.");
                index = 1;
            }
            // Zero-based index into the angle tables.
            index--;
            int startAngle = 0;
            switch (wheel.getSpokes()) {
                case 1 : startAngle = ANGLES_1[index]; break;
                case 2 : startAngle = ANGLES_2[index]; break;
                case 3 : startAngle = ANGLES_3[index]; break;
                case 4 : startAngle = ANGLES_4[index]; break;
                case 8 : startAngle = ANGLES_8[index]; break;
                // Counts other than 1, 2, 3, 4 and 8 space the starts evenly from the top: 6
                // spokes give -90, -30, 30 and so on.
                default : startAngle = ANGLES_1[0] + index * angleStep; break;
            }
            // The sweep grows from 0 to one full step. At progress 0.5 with 4 spokes, each wedge
            // spans 45 of its 90 degrees.
            clipPath.arcTo(oval, startAngle, angleStep * progress);
        }
        clipPath.close();

        // Content of the slide is shown within clipPath
        slide.clearClipPaths();
        // INTERSECT limits the visible slide to the wedges.
        clipSlide(slide, progress, clipPath, Region.Op.INTERSECT);

        return progress == 1f;
    }

    /* (non-Javadoc)
     * @see unnamed.SlideshowTransition#isFinal()
     */
    @Override
    public boolean isFinal() {
        return true;
    }
}
