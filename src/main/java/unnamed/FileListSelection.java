/*
 * Extends the base file list model with a current URI, a root URI, a query string and a names
 * array. It classifies the root URI by asking the recent-documents, search-result and
 * GDriveFileSystem URI tests. Both selection mutators call the base class first and then pass this
 * model to the scroll listener, if one is set, so the activity sees the updated state. selectIndex
 * and findSelectedIndex convert between a position in files and the stored URI.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;

/*
 * Selection state of a tablet file list. Tells the ScrollViewNotifier
 * whenever an item is selected or checked.
 */
public final class FileListSelection extends FileListModel implements FileBrowserCallbacks {
    private Uri selectedUri;
    private String query;
    private Uri rootUri;
    private int selectedPosition;
    private String[] selectedNames;
    private ScrollViewNotifier scrollListener;

    public FileListSelection(FileListModel.MultiselectMode a, FileListModel.SortBy b) {
        super(a, b);
        // -1 marks no position; names start as an empty array, so getSelectedNames returns a
        // non-null array until setSelectedNames replaces it.
        this.selectedPosition = -1;
        this.selectedNames = new String[0];
    }

    public FileListSelection(FileListModel.MultiselectMode a, FileListModel.SortBy b, final Uri rootUri,
            final String query) {
        // Delegates for the defaults, then stores root and query; selectedUri stays null until
        // setCurrentUri or selectIndex writes it.
        this(a, b);
        this.rootUri = rootUri;
        this.query = query;
    }

    @Override
    public final Uri getRootUri() {
        // Answers with selectedUri, the value written by setCurrentUri and selectIndex.
        return this.selectedUri;
    }

    @Override
    public final String getName() {
        return this.query;
    }

    @Override
    public final void toggleSelection(final int n) {
        super.toggleSelection(n);
        // Without an attached listener the base change still happens, but nobody is told.
        if (this.scrollListener != null) {
            this.scrollListener.notifyModelChanged(this);
        }
    }

    @Override
    public final void setSelectedAt(final int n, boolean b) {
        super.setSelectedAt(n, b);
        if (this.scrollListener != null) {
            this.scrollListener.notifyModelChanged(this);
        }
    }

    public final void setScrollListener(final ScrollViewNotifier scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setQuery(final String query) {
        this.query = query;
    }

    public final void setSelectedNames(String[] selectedNames) {
        this.selectedNames = selectedNames;
    }

    public final String[] getSelectedNames() {
        return this.selectedNames;
    }

    public final int findSelectedIndex() {
        // Linear scan over files; returns the first matching position, or -1 when no entry
        // matches.
        for (int i = 0; i < this.files.length; ++i) {
            if (this.files[i].getUri() == this.selectedUri) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Uri getCurrentUri() {
        // Reports the root given to the constructor or to setRootUri.
        return this.rootUri;
    }

    @Override
    protected final void sortFiles() {
        // Both flags are refreshed from rootUri right before the base sort runs, so they always
        // match the current root.
        super.recentMode = this.isFolderRoot();
        super.gdriveMode = this.isStarredRoot();
        super.sortFiles();
    }

    public final void selectIndex(final int i) {
        // Does nothing for an index already selected or out of range; with 3 files, selectIndex(3)
        // and selectIndex(-1) leave selectedUri unchanged.
        if (i == this.findSelectedIndex() || i < 0 || i >= this.files.length) {
            return;
        }
        this.selectedUri = this.files[i].getUri();
    }

    @Override
    public final void setCurrentUri(final Uri selectedUri) {
        this.selectedUri = selectedUri;
    }

    public final MxFile[] getFiles() {
        // Copies the base class's selected files into a new array sized to match.
        return this.getSelectedFiles().<MxFile>toArray(new MxFile[this.getSelectedFiles().size()]);
    }

    public final void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setRootUri(final Uri rootUri) {
        this.rootUri = rootUri;
    }

    /**
     * Each root check returns false when no root is set, and otherwise defers to the matching file
     * system's URI test.
     */
    public final boolean isFolderRoot() {
        return this.rootUri != null && RecentDocsFileSystem.isRecentUri(this.rootUri);
    }

    public final boolean isRecentRoot() {
        return this.rootUri != null && SearchResultFileSystem.isSearchResultUri(this.rootUri);
    }

    public final boolean isStarredRoot() {
        return this.rootUri != null && GDriveFileSystem.isGDriveUri(this.rootUri);
    }

    public final boolean isVirtualFolderRoot() {
        return this.rootUri != null && GDriveFileSystem.isVirtualFolderUri(this.rootUri);
    }

    public final boolean isSearchRoot() {
        return this.rootUri != null && SearchResultFileSystem.isSearchResultUri(this.rootUri);
    }
}
