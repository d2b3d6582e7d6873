package unnamed;

import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.DnDListView;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * A tap on a row of the tablet's search results panel: a found folder opens in the next panel, a
 * found file is opened; header and status rows do nothing.
 */
public final class FolderItemClickListener implements ItemClickListener4 {
    private final FileHorizontalScrollView scrollView;
    private final DnDListView list;

    public FolderItemClickListener(FileHorizontalScrollView scrollView, DnDListView list) {
        this.scrollView = scrollView;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        Object item = this.list.getItemAtPosition(position);
        if (!(item instanceof MxFile)) {
            return;
        }
        MxFile file = (MxFile) item;
        FileManagerActivity activity = FileHorizontalScrollView.getActivity(this.scrollView);
        if (activity.getFileSystemRegistry().canAccess(file)) {
            FileHorizontalScrollView.openFileAt(this.scrollView, file, this.scrollView.indexOfList(this.list));
        } else if (activity.isPickMode()) {
            activity.pickFiles(new MxFile[] { file });
        } else {
            activity.openFile(file);
        }
    }
}
