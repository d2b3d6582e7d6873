package unnamed;

import android.net.Uri;

/**
 * Told when a storage (SD card, account root) becomes available or goes away, so that lists
 * showing it can be rebuilt.
 */
public interface FileSystemListener {
    void onMediaMounted(Uri uri);

    void onMediaUnmounted(Uri uri);
}
