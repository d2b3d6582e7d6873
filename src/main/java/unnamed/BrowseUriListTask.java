package unnamed;

import android.net.Uri;

import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

/**
 * Lists the folders of a path (root first) into one panel each, through the file manager's
 * multi-folder load; the path ends with Uri.EMPTY, so its last folder is listed too.
 */
public final class BrowseUriListTask {
    private final FileHorizontalScrollView scrollView;
    private final ArrayList<Uri> uris;

    public BrowseUriListTask(FileHorizontalScrollView scrollView, ArrayList<Uri> uris) {
        this.scrollView = scrollView;
        this.uris = uris;
    }

    public void execute() {
        FileManagerActivity.browseUriList(FileHorizontalScrollView.getActivity(this.scrollView), this.uris);
    }
}
