package unnamed;

import android.content.Intent;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.SearchResultsActivity;
import com.lormelio.mx.engine.MxFile;

/**
 * Opens a tapped search result: a folder is browsed in a file list, a file is opened (picked in
 * pick mode).
 */
final class SearchResultItemOpener {

    private SearchResultItemOpener() {
    }

    static void open(SearchResultsActivity activity, MxFile file) {
        if (file == null) {
            return;
        }
        if (file.isFolder()) {
            Intent intent = new Intent(activity.getBaseContext(), FileListActivity.class);
            intent.setData(file.getUri());
            intent.putExtra("name", file.getName());
            activity.startActivityForResult(intent, 13);
        } else if (IoUtils.isPickIntent(activity.getIntent())) {
            com.lormelio.mx.PickActivity.launch(activity, new MxFile[] { file });
        } else {
            OpenActivity.open(activity, file, 14);
        }
    }
}
