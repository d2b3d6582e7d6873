/*
 * Provides one shared StorageManagerImpl, created on first request, through which devices and
 * mount listeners are reached.
 */
package unnamed;

import android.content.Context;

public abstract class StorageManager {
    private static StorageManager instance;

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static synchronized StorageManager getInstance(Context context) {
        if(instance == null) {
            instance = new StorageManagerImpl(context);
        }

        return instance;
    }

    public abstract void addListener(FileSystemListener listener);

    public abstract void removeListener(FileSystemListener listener);

    public abstract LocalFileSystem[] getDevices();
}
