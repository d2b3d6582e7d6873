package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.search.SearchProvider;

import java.util.ArrayList;

/**
 * Collects, off the UI thread, the file systems a suggestion search runs over: those that are
 * online and can search from their home folder. They are handed to the SearchProvider.
 */
public final class SearchIndexTask extends AsyncTask<Void, Void, FileSystem[]> {
    private final SearchProvider provider;
    private final MxApplication app;

    public SearchIndexTask(SearchProvider provider, MxApplication app) {
        this.provider = provider;
        this.app = app;
    }

    @Override
    protected FileSystem[] doInBackground() {
        ArrayList<FileSystem> searchable = new ArrayList<FileSystem>();
        for (FileSystem fileSystem : this.app.getFileSystems(this.app)) {
            if (fileSystem.isOnline()
                    && fileSystem.getCapabilities(fileSystem.getHomeUri()).contains(FileSystem.Capability.SEARCH)) {
                searchable.add(fileSystem);
            }
        }
        return SearchProvider.setFileSystems(this.provider, searchable.toArray(new FileSystem[searchable.size()]));
    }
}
