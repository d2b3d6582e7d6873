/*
 * Local file system rooted at the app's "qo" temporary directory that reports itself offline. Its
 * two -1 arguments go to LocalFileSystem unchanged.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class QoCacheDirectory
extends LocalFileSystem {
    public QoCacheDirectory(Context context) {
        super(context, Uri.fromFile(new File(TempStorage.getTempDirectory(context, "qo"))), -1, -1);
    }

    @Override
    public final boolean isOnline() {
        return false;
    }
}
