package unnamed;

import android.widget.AdapterView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.DnDListView;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

/**
 * A tap on a row of the tablet's search results panel: a found folder opens in the next panel, a
 * found file is opened; a status row ("View more") opens its storage's matches in the next panel;
 * header rows do nothing.
 */
public final class FolderItemClickListener implements DnDItemClickListener {
    private final FileHorizontalScrollView scrollView;
    private final DnDListView list;

    public FolderItemClickListener(FileHorizontalScrollView scrollView, DnDListView list) {
        this.scrollView = scrollView;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        Object item = this.list.getItemAtPosition(position);
        FileManagerActivity activity = FileHorizontalScrollView.getActivity(this.scrollView);
        if (item instanceof Pair2) {
            // The status row's "View more" shows, as the adapter has it, once its storage's search
            // has ended with matches.
            Pair2<FileSystemInfo, ArrayList<MxFile>> status = (Pair2) item;
            if (this.scrollView.getFolderLoaderValue().isComplete(status.first) && status.second != null && !status.second.isEmpty()) {
                activity.showFiles(status.second, status.first);
            }
        }
        if (!(item instanceof MxFile)) {
            return;
        }
        MxFile file = (MxFile) item;
        if (activity.getFileSystemRegistry().canAccess(file)) {
            FileHorizontalScrollView.openFileAt(this.scrollView, file, this.scrollView.indexOfList(this.list));
        } else if (activity.isPickMode()) {
            activity.pickFiles(new MxFile[] { file });
        } else {
            activity.openFile(file);
        }
    }
}
