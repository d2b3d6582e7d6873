/*
 * Serves the system search box with document suggestions found across the app's file systems. A
 * suggestion query waits for the application to finish initialising and runs SearchIndexTask to
 * completion. It then starts one SearchRunnable thread per entry in fileSystems. Those threads
 * report matches through onFileFound, which appends rows to a shared MatrixCursor, and each
 * signals its end through onFileSystemFinished. The querying thread sleeps on the provider's
 * monitor until that count reaches the number of file systems, then returns the cursor, so
 * fileSystems must be set through setFileSystems before a suggestion query reaches search.
 */
package com.lormelio.mx.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import unnamed.AppLog;
import unnamed.AuthoritySuffixes;
import unnamed.FileFoundListener;
import unnamed.FileTypes;
import unnamed.SearchIndexTask;
import unnamed.SearchRunnable;

public class SearchProvider extends ContentProvider implements FileFoundListener {
    public static String authority = "com.lormelio.mx.search" + AuthoritySuffixes.suffix;
    private MimeTypeFilter mimeTypeFilter;
    /**
     * Rows of the search in progress; each search replaces it, and it is locked on itself while
     * rows are added from several threads.
     */
    private MatrixCursor resultCursor;
    private FileSystem[] fileSystems;
    /**
     * Number of SearchRunnable threads that have reported their end for the current search; search
     * resets it to zero and it is guarded by the provider's own monitor.
     */
    private int completedSearches;
    // Suggestion queries run one at a time, because they share the cursor, counter and file systems.
    private final Object queryLock = new Object();
    /**
     * Code 1 matches suggestion queries with or without a trailing query segment, and code 2
     * matches shortcut refreshes; anything else is NO_MATCH, which getType and query reject.
     */
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 1);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 1);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 2);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return SearchManager.SUGGEST_MIME_TYPE;

            case 2:
                return SearchManager.SHORTCUT_MIME_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // Collects the MIME type of each document extension into a set, so extensions sharing a
        // type give one entry; the Word type is added on top, and onFileFound keeps only files
        // whose type this filter matches.
        ArrayList<String> docExts = FileTypes.documentExtensions();
        HashSet<String> mimeTypes = new HashSet<>();
        for (String docExt : docExts) {
            String mimeType = FileTypes.mimeTypeFromName(docExt);
            mimeTypes.add(mimeType);
        }
        mimeTypes.add("application/vnd.ms-word");
        mimeTypeFilter = new MimeTypeFilter(mimeTypes.toArray(new String[mimeTypes.size()]));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = uriMatcher.match(uri);

        switch (match) {
            case 1: {
                // selectionArgs[0] carries the typed text, so a query without it is refused rather
                // than searched.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }

                MxApplication app = getMxApplication();
                // If the account manager is not yet set, this blocks once on the application's
                // init lock until another thread notifies it, then fetches the application again.
                synchronized (app.getInitLock()) {
                    if (app.getAccountManager() == null) {
                        try {
                            app.getInitLock().wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
                app = getMxApplication();
                synchronized (queryLock) {
                    SearchIndexTask indexTask = new SearchIndexTask(this, app);
                    try {
                        // get() blocks this thread until the index task ends; an interrupt or a
                        // failure inside the task is only logged, and the search still runs.
                        indexTask.execute(new Void[0]).get();
                    } catch (InterruptedException e) {
                        AppLog.logException("InterruptedException in AsyncTask ", e);
                    } catch (ExecutionException e) {
                        AppLog.logException("ExecutionException in AsyncTask ", e);
                    }

                    Cursor cursor = search(selectionArgs[0]);
                    return cursor;
                }

            }
            case 2: {
                // Shortcut refreshes get an empty cursor with the suggestion columns.
                Cursor cursor = createResultCursor();
                return cursor;
            }
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }
    
    private Cursor search(String text) {
        resultCursor = createResultCursor();
        completedSearches = 0;
        
        // One thread per file system; each calls onFileFound for matches and onFileSystemFinished
        // once done, so with three file systems the wait below ends when the counter reaches 3.
        for (FileSystem fs : fileSystems) {
            SearchRunnable run = new SearchRunnable(this, fs, text);
            new Thread(run).start();
        }
        
        // Wait until all searches completed (a search may end before this thread gets here)
        synchronized(this) {
            try {
                while (completedSearches < fileSystems.length) this.wait();
            } catch (InterruptedException e) {
            }
        }

        // With an empty fileSystems array the loop never waits and an empty cursor comes back;
        // after an interrupt the cursor holds only the rows found so far.
        return resultCursor;
    }

    private static MatrixCursor createResultCursor() {
        return new MatrixCursor(new String[]{
                "_id",
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA});
    }
    
    /**
     * Returns null when the context is neither the application nor an activity.
     */
    private MxApplication getMxApplication() {
        Context context = getContext();

        if (context instanceof MxApplication) {
            return (MxApplication) context;
        }
        if (context instanceof Activity) {
            return (MxApplication) ((Activity) context).getApplication();
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFileFound(MxFile file) {

        if (mimeTypeFilter.matches(file.getMimeType())) {
            String systemName = "Unknown";
            for (FileSystem answer: fileSystems) {
	            // The first online file system whose home URI string is a prefix of the file's URI
	            // names the source shown as the second line; if there is none, "Unknown" stays.
	            if (answer.isOnline() && file.getUri().toString().startsWith(answer.getHomeUri().toString())) {
	                 systemName = answer.getName2();
	                break;
	            }
            }

            // Builds the extra data as name, parent URI and MIME type, each URL-encoded and joined
            // by File.separator; encoding turns a "/" inside a value into "%2F", so the separator
            // appears only between the three parts. If encoding fails, the string holds whatever
            // was appended before the failure.
            StringBuilder fromCallback = new StringBuilder();
            try {

                fromCallback.append(URLEncoder.encode(file.getName(), "utf-8"));
                fromCallback.append(File.separator);
                fromCallback.append(URLEncoder.encode(file.getParentUri().toString(), "utf-8"));
                fromCallback.append(File.separator);
                fromCallback.append(URLEncoder.encode(file.getMimeType(), "utf-8"));

            } catch (UnsupportedEncodingException e) {
            }

            // Search threads call this concurrently, so the lock keeps the count read for the id
            // and the addRow together; ids run 0, 1, 2 in arrival order.
            synchronized (resultCursor) {
                resultCursor.addRow(new Object[]{
                        resultCursor.getCount(),    // id: a running number, the list reads it as one
                        file.getName(),             // text1
                        systemName,                 // text2
                        file.getUri().toString(),   // shortcutId
                        file.getUri().toString(),   // dataId
                        fromCallback.toString()});  // extra
            }
        }
        
    }
    
    public static void onFileSystemFinished(SearchProvider provider) {
        synchronized (provider) {
            provider.completedSearches += 1;
            // Notifies only when the last file system finishes; the waiting loop in search
            // rechecks the counter, so earlier finishes need no signal.
            if (provider.completedSearches == provider.fileSystems.length) {
                provider.notify();
            }
        }
    }
    
    /**
     * Replaces the file systems the next search fans out to and returns the same array.
     */
    public static FileSystem[] setFileSystems(SearchProvider provider, FileSystem[] fileSystems) {
        provider.fileSystems = fileSystems;
        return provider.fileSystems;
    }
}
