/*
 * Accepts only files that are not directories and not hidden and whose lowercased name ends with
 * an entry in supportedExtensions. Every directory is rejected.
 */
package unnamed;

import com.lormelio.mx.mbrowser.MbHomeActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

final class VisibleFileFilter implements FileFilter {
    private MbFileListAdapter adapter;

    VisibleFileFilter(MbFileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean accept(File file) {
        if (!file.isDirectory()) {
            String filename = file.getName();
            boolean result = false;
            Iterator<String> it = MbHomeActivity.supportedExtensions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (filename.toLowerCase().endsWith(it.next())) {
                    result = true;
                    break;
                }
            }
            if (result && !file.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
