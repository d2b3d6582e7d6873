package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

/**
 * One folder panel of the tablet file manager as the scroll view and the activity see it: the
 * folder it lists, its title, the selected item and its files.
 */
public interface FileBrowserCallbacks {
    /** The folder this panel lists. */
    Uri getCurrentUri();

    /** The panel's title (folder name or search text). */
    String getName();

    /** The item selected in this panel, or null. */
    Uri getRootUri();

    void setCurrentUri(Uri selectedUri);

    MxFile[] getAllFiles();
}
