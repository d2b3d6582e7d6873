/*
 * Holds shared touch compatibility state. The static block reads the platform's pointer-2-down
 * action code on SDK 5 and above. fallbackAllowed is a global flag read by ZoomScaleListener, and
 * createTouchHandler builds the pinch handler by reflection.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Compatibility shim for {@link android.view.MotionEvent} APIs added in API 5.
 */
public final class MotionEventCompat {
    /**
     * Kept as the value when the SDK is below 5 or the reflective lookup fails; a failure is only
     * logged.
     */
    public static int actionPointer2Down = 0x105; // MotionEvent.ACTION_POINTER_2_DOWN;
    static {
        if (AndroidVersion.getSdkVersion() > 4) {
            try {
                Field field = Class.forName("android.view.MotionEvent")
                        .getField("ACTION_POINTER_2_DOWN");
                actionPointer2Down = field.getInt(null);
            } catch (Exception e) {
                AppLog.logThrowable(e);
            }
        }
    }
    private static boolean fallbackAllowed = true;

    public static TouchHandler createTouchHandler()
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Loading by name needs aop to keep a public no-argument constructor.
        Class<?> zoomClass =
            Class.forName("unnamed.aop");
        return (TouchHandler) zoomClass.newInstance();
    }

    public static void disableFallback() {
        fallbackAllowed = false;
    }

    public static boolean isFallbackAllowed() {
        return fallbackAllowed;
    }
}
