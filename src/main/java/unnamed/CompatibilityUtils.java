package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions that work the same on every Android version.
 */
public final class CompatibilityUtils {
    private CompatibilityUtils() {
    }

    /** Converts density-independent pixels to pixels for the given resources' display. */
    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
