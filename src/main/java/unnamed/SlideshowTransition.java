package unnamed;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * A slide transition of the slideshow. Each frame, {@link #update} sets the clip paths and the
 * transform of the two slides for the time passed since the transition started; the slideshow
 * then draws the outgoing slide and the incoming slide with them.
 */
public abstract class SlideshowTransition {

    /** The incoming slide. */
    protected final AbstractSlide slide;

    /** The outgoing slide. */
    protected final AbstractSlide otherSlide;

    /** Set when the user asked to skip the rest of the transition; it then ends at once. */
    public boolean skipRequested;

    /** Length of the transition in milliseconds. */
    protected final long duration;

    /**
     * @param slide the incoming slide
     * @param otherSlide the outgoing slide
     * @param speed the transition speed: "slow", "med" or "fast" (the default)
     */
    protected SlideshowTransition(AbstractSlide slide, AbstractSlide otherSlide, String speed) {
        this.slide = slide;
        this.otherSlide = otherSlide;
        this.duration = durationOf(speed);
    }

    /**
     * Milliseconds a transition of the given speed lasts.
     */
    static long durationOf(String speed) {
        if ("slow".equals(speed)) {
            return 1000L;
        }
        if ("med".equals(speed)) {
            return 750L;
        }
        return 500L;
    }

    /**
     * The share of the transition done after the given milliseconds, from 0 to 1.
     */
    protected final float getProgress(long time) {
        if (time <= 0L && !skipRequested) {
            return 0f;
        }
        if (skipRequested || time >= duration) {
            return 1f;
        }
        return (float) time / (float) duration;
    }

    /**
     * Adds a clip path to the given slide for this frame.
     */
    protected final void clipSlide(AbstractSlide target, float progress, Path path, Region.Op op) {
        target.addClipPath(path, op);
    }

    /**
     * Moves the given slide by the given share of the slide size (0 keeps it in place, 1 moves it
     * one full width or height right or down).
     */
    protected final void moveSlide(AbstractSlide target, float dx, float dy) {
        target.setTransitionCenter(0.5f + dx, 0.5f + dy);
    }

    /**
     * True when the incoming slide is drawn on top of the outgoing one; false when the outgoing
     * slide covers the incoming one.
     */
    public abstract boolean isClipped();

    /**
     * Sets up the slides for the frame at the given milliseconds.
     *
     * @return true once the transition has finished
     */
    public abstract boolean clipFrame(long time, float width, float height);

    /**
     * True when both slides are drawn in each frame; false when only the incoming slide is.
     */
    public abstract boolean isFinal();

    /**
     * Sets up the slides for the frame at the given milliseconds.
     *
     * @return true once the transition has finished
     */
    public final boolean update(long time, float width, float height) {
        return clipFrame(time, width, height);
    }

    public final boolean isIncomingOnTop() {
        return isClipped();
    }

    public final boolean drawsBothSlides() {
        return isFinal();
    }

    /**
     * Horizontal movement of a direction code of {@code TransitionWithDirection}: -1 left, 1 right,
     * 0 none.
     */
    static int directionX(int code) {
        switch (code) {
        case 0: // ld
        case 1: // lu
        case 5: // l
            return -1;
        case 2: // rd
        case 3: // ru
        case 6: // r
            return 1;
        default:
            return 0;
        }
    }

    /**
     * Vertical movement of a direction code of {@code TransitionWithDirection}: -1 up, 1 down, 0
     * none.
     */
    static int directionY(int code) {
        switch (code) {
        case 0: // ld
        case 2: // rd
        case 4: // d
            return 1;
        case 1: // lu
        case 3: // ru
        case 7: // u
            return -1;
        default:
            return 0;
        }
    }
}
