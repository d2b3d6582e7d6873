package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.search.SearchProvider;

/**
 * Searches one file system for the text on its own thread, handing each found file to the
 * provider, and tells the provider when this file system is done (also after a failure).
 */
public final class SearchRunnable implements Runnable {
    private final SearchProvider provider;
    private final FileSystem fileSystem;
    private final String text;

    public SearchRunnable(SearchProvider provider, FileSystem fileSystem, String text) {
        this.provider = provider;
        this.fileSystem = fileSystem;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            this.fileSystem.search(this.fileSystem.getFileSystemInfo().m_uri, this.text, this.provider);
        } catch (MxException e) {
            AppLog.logException("Search failed in " + this.fileSystem.getName2(), e);
        } catch (RuntimeException e) {
            AppLog.logException("Search failed in " + this.fileSystem.getName2(), e);
        } finally {
            SearchProvider.onFileSystemFinished(this.provider);
        }
    }
}
