package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

/**
 * Runs one FileSystemSearch per searchable file system and reports result changes to a single
 * SearchResultsListener.
 */
public class FileSearcher implements FileBrowserCallbacks{
    
    private static final String TAG = FileSearcher.class.getSimpleName();
    
    private final FileSystemManager fileSystem;
    final MimeTypeFilter mimeFilter;
    private ArrayList<FileSystemSearch> searches; //the only thing these searches have in common is the search term the user inputs 
    private SearchResultsListener listener;
    private Uri scopeUri;
    private Context context;
    
    public FileSearcher(FileSystemManager fileSystem, MimeTypeFilter mimeFilter, Context context) {
        this.fileSystem = fileSystem;
        this.mimeFilter = mimeFilter;
        this.context = context;
        
        searches = new ArrayList<FileSystemSearch>();
        // The search list is fixed here; later calls only remove entries or change their results,
        // never add.
        for (FileSystemInfo fileSystemInfo : fileSystem.getFileSystemsWith( //go through every file system that supports the search feature
                EnumSet.of( FileSystem.Capability.SEARCH ) ) ) {
            searches.add(new FileSystemSearch(this, fileSystemInfo));
        } 
    }
    
    /**
     * Pass true only when a search was removed, so the listener can refresh the UI without
     * treating results as new.
     */
    void notifyListener(boolean updateUiOnly) {
        if (listener != null) {
            listener.onSearchFinished(updateUiOnly);
        }
    }

    final void notifyStarted() {
        if (listener != null) {
            listener.onSearchStarted();
        }
    }
    
    /**
     * Returns the search's own list, not a copy, or null when no search belongs to fsi.
     */
    public final ArrayList<MxFile> getFilesFor(FileSystemInfo fsi) {
        for (FileSystemSearch search : searches) { //find the search that matches the passed file system
            if (search.fileSystemInfo.equals(fsi)) {
                return search.files; //just return that search's results
            }
        }
        return null; //not found
    }

    public final void cancelAll() { //cancel all searches
        for (FileSystemSearch search : searches) {
            search.cancel();
        }
    }

    /**
     * Only the first search whose URI matches is cancelled and removed.
     */
    public final void removeSearch(Uri uri) {
        for (FileSystemSearch search : searches) { //find the search that matches uri
            if (IoUtils.isSameDocument(search.fileSystemInfo.m_uri, uri)) {
                search.cancel();
                notifyStarted();
                // The return straight after removing keeps the loop from advancing its iterator
                // over the changed list.
                searches.remove(search); //remove the search
                notifyListener(true); //notify the listener that the searches changed
                return; //found, stop
            }
        }
    }

    /**
     * The listener is notified even when no search matches fsi, and then nothing changes.
     */
    public final void setFilesFor(FileSystemInfo fsi, ArrayList<MxFile> files) {
        notifyStarted();
        for (FileSystemSearch search : searches) {
            if (search.fileSystemInfo.equals(fsi)) {
                search.files = (files == null) ? new ArrayList<MxFile>() : files; //an empty list if none were passed
                break;
            }
        }
        notifyListener(false);
    }

    /**
     * When several file system paths are contained in the file's path, the last match wins; with
     * no match the old scope stays.
     */
    public final void updateScope(final MxFile f) { //set the scope to the file system that contains the file
        for (FileSystemInfo fsi : fileSystem.getFileSystemsWith(
                EnumSet.of( FileSystem.Capability.SEARCH ) )) {
            if( f.getUri().getPath().contains(fsi.m_uri.getPath()) ) {
                scopeUri = fsi.m_uri;
            }
        }
    }
    
    public final void setListener(SearchResultsListener searchListener) {
        listener = searchListener;
    }

    /**
     * Each earlier run is cancelled first, so results from an old query stop arriving.
     */
    public final void search(String query) {
        for (FileSystemSearch search : searches) {
            search.cancel();
            final FileSystemInfo fsi = search.fileSystemInfo;
            // An account file system with no network is marked done at once, so isAllComplete does
            // not wait on it.
            if (fsi.hasAccount() && !IoUtils.isNetworkConnected(search.owner.context)) { //no network for an account, finish right away
                search.onComplete();
            } else {
                // Reset before starting, since a finished earlier run left done set to true.
                search.done = false;
                search.task = search.owner.fileSystem.search(search.fileSystemInfo.m_uri, query, search, search); //search now using name query
            }
        }
    }

    /**
     * Files are moved out of the passed list: each one goes to the first search whose URI is a
     * prefix of its own. Files with no matching prefix stay in the caller's list.
     */
    public final void filterResults(ArrayList<MxFile> files) {
        notifyStarted();
        for (FileSystemSearch search : searches) {
            // Earlier results are dropped even for searches that receive no files.
            search.files.clear();
            for (final Iterator<MxFile> it = files.iterator(); it.hasNext();) {
                MxFile f = it.next();
                if (f.getUri().toString().startsWith(
                        search.fileSystemInfo.m_uri.toString())) {
                    search.files.add(f);
                    it.remove();
                }
            }
        }
        notifyListener(false);
    }

    /**
     * True when there are no searches at all.
     */
    public final boolean isAllComplete() { //checks to see if all searches are finished
        boolean result = true;
        for (FileSystemSearch search : searches) {
            result = result && search.done;
        }
        return result;
    }

    /**
     * A file system with no search counts as complete.
     */
    public final boolean isComplete(FileSystemInfo fsi) {
        boolean result = true;
        for (FileSystemSearch search : searches) {
            if (search.fileSystemInfo.equals(fsi)) {
                result = search.done;
                break;
            }
        }
        return result;
    }

    @Override
    public final Uri getCurrentUri() {
        return scopeUri;
    }

    @Override
    public final Uri getRootUri() {
        return null;
    }

    @Override
    public final void setCurrentUri(Uri uri) {
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final MxFile[] getAllFiles() {
        return new MxFile[0];
    }

    public final int indexOfUri(Uri uri) {
        return 0;
    }
}
