package unnamed;

import android.os.SystemClock;

/**
 * The clock the slideshow times its transitions and animations with: milliseconds since boot,
 * not counting deep sleep, so it never jumps when the wall clock is changed.
 */
public final class SlideClock {

    private SlideClock() {
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
