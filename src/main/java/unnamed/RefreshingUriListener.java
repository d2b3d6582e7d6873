/*
 * Makes the owner reload its storage whenever any medium is mounted or unmounted; the URI of the
 * event is ignored.
 */
package unnamed;

import android.net.Uri;

final class RefreshingUriListener implements FileSystemListener {
    private FileSystemManager owner;

    RefreshingUriListener(FileSystemManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onMediaMounted(Uri uri) {
        this.owner.reload();
    }

    @Override
    public final void onMediaUnmounted(Uri uri) {
        this.owner.reload();
    }
}
