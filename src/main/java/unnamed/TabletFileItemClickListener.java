/*
 * Handles a tap on one list of the horizontally scrolling file panels. It looks up the tapped row
 * and lets the file system manager decide whether the entry can be browsed into. If it cannot, the
 * file goes to the activity according to its current mode.
 */
package unnamed;

import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.DnDListView;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * A tap on a row of a tablet folder panel: a folder opens in the next panel; a file is picked
 * (pick mode), named (save mode) or opened.
 */
public final class TabletFileItemClickListener implements DnDItemClickListener {
    private final FileHorizontalScrollView scrollView;
    private final DnDListView list;
    private final FileSystemManager fileSystems;
    private final FileBrowserCallbacks source;

    public TabletFileItemClickListener(FileHorizontalScrollView scrollView, DnDListView list,
            FileSystemManager fileSystems, FileBrowserCallbacks source) {
        this.scrollView = scrollView;
        this.list = list;
        this.fileSystems = fileSystems;
        this.source = source;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        // A row object that is not an MxFile leaves everything unchanged.
        Object item = this.list.getItemAtPosition(position);
        if (!(item instanceof MxFile)) {
            return;
        }
        MxFile file = (MxFile) item;
        FileManagerActivity activity = FileHorizontalScrollView.getActivity(this.scrollView);
        // Browsable entries open in the source at this list's index among the panels, whatever the
        // activity's mode, and pick mode is checked before save mode.
        if (this.fileSystems.canAccess(file)) {
            FileHorizontalScrollView.openFileInSource(this.scrollView, file,
                    this.scrollView.indexOfList(this.list), this.source);
        } else if (activity.isPickMode()) {
            activity.pickFiles(new MxFile[] { file });
        } else if (activity.isSaveMode()) {
            // In save mode and in plain open mode, the source's current URI moves to the file
            // before the activity acts on it.
            this.source.setCurrentUri(file.getUri());
            activity.onFileSelected(file);
        } else {
            this.source.setCurrentUri(file.getUri());
            activity.openFile(file);
        }
    }
}
