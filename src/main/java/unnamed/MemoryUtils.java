package unnamed;

import android.os.Debug;

/** Sizes of the process's native heap, in bytes. */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    public static long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }
}
