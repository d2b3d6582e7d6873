/*
 * Lazily created singleton. getInstance is synchronized, so concurrent first calls share one
 * instance. getFile returns null.
 */
package unnamed;

import java.io.RandomAccessFile;

public final class InstanceHolder {
    public static RandomAccessFile getFile() {
        return null;
    }

    private static InstanceHolder sInstance = null;

    public static synchronized InstanceHolder getInstance() {
        if (sInstance == null) {
            sInstance = new InstanceHolder();
        }
        return sInstance;
    }
}
