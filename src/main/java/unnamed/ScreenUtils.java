package unnamed;

import android.content.res.Resources;

/**
 * Screen and device traits the sheet editor adapts to.
 */
public final class ScreenUtils {
    /** Heap limit under which a device counts as limited, in bytes. */
    private static final long LIMITED_HEAP = 64L * 1024L * 1024L;

    private ScreenUtils() {
    }

    /** Tablets show progress and commands in the action bar. */
    public static boolean useActionBar(Resources resources) {
        return DeviceUtils.isTablet(resources);
    }

    /** True on devices whose heap is small, where heavy work is avoided. */
    public static boolean isLimitedDevice() {
        return Runtime.getRuntime().maxMemory() < LIMITED_HEAP;
    }
}
