/*
 * Keeps the recent documents list in a content provider and runs each database step as an
 * AsyncTask. Reads, single-file removals and inserts block on execute().get(), while clearAll,
 * removeByType and the per-type trim only start their task. addRecentFile, removeFile, removeFiles
 * and refreshFiles send notifyChange themselves; markOpened, updateSize, deleteUriNoNotify and
 * removeByUriPrefix leave that to the caller. All public methods except updateSize and
 * deleteUriNoNotify are synchronized, so their blocking waits run one at a time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Handles the logical operations on the Recently Opened Files list.
 */
public class RecentDocsManager {

	private final int maxCount;

	// used by the async tasks
    Context context;

    /**
     * Package-visible so the task classes use the same resolver, which is obtained once from the
     * context.
     */
    ContentResolver resolver;

	private static final String TAG = RecentDocsManager.class.getSimpleName();

	public RecentDocsManager( Context context ) {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.maxCount = 20;

		// If the serialized list file exists, it is imported into the database and then deleted,
		// so later constructions skip the import. An exception that escapes the import is logged
		// and skips this delete.
		File file = new File( context.getFilesDir(), "recentFiles.ser" );
		if ( file.exists() ) {
			try {
				migrateLegacyFile( file );
				file.delete();
			} catch ( Exception e ) {
				AppLog.logException( "Could not load recent files list from file ", e );
			}
		}
	}

	/**
	 * Reads the cursor into MxFile objects in row order and closes it, so the cursor cannot be
	 * reused afterwards. A null cursor gives an empty list.
	 */
	static ArrayList<MxFile> cursorToFiles( Cursor cursor ) {
		ArrayList<MxFile> ret = new ArrayList<MxFile>();
		if ( cursor != null ) {
			while ( cursor.moveToNext() ) {
				ret.add( IoUtils.cursorToMxFile( cursor ) );
			}
			cursor.close();
		}
		return ret;
	}

	/**
	 * Example: limitUri(20) gives the DELETE_URI string followed by ?count=20; trimByType passes
	 * 20, and clearAll and removeByType pass 0.
	 */
	private static Uri limitUri( final int limit ) {
        return Uri.parse( RecentDocsProvider.DELETE_URI + "?count=" + limit   );
	}

	/**
	 * Builds provider values for a document and stores them through InsertFileTask, waiting for
	 * the insert. Temporary uris, non-document mime types and type code 4 are skipped silently; a
	 * document missing its uri or parent uri is logged instead.
	 */
	private synchronized void insertFile( MxFile doc, boolean updateTimestamp ) {
		if ( !UriUtils.isTemporaryUri( doc.getUri() ) ) {

			if ( FileTypes.isDocumentLike( doc.getMimeType() ) ) {
				int typeOfdoc = IoUtils.fileTypeCode( doc );
				// type 4 is not kept in the list
				if ( typeOfdoc == 4 ) {
					return;
				}
				ContentValues map = IoUtils.createRecentDocumentValues( doc, typeOfdoc );

				// When updateTimestamp is false, as in migration and in size or date refreshes,
				// the last-opened value comes only from createRecentDocumentValues.
				if ( updateTimestamp ) {
					Calendar cal = Calendar.getInstance();
					map.put( "rd_last_opened", cal.getTimeInMillis() );
				}

				if ( doc.getUri() != null && doc.getParentUri() != null ) {
					InsertFileTask asyncTask = new InsertFileTask( this, map, typeOfdoc );
					try {
						// Blocks while holding this monitor, and InsertFileTask calls trimByType
						// on its worker thread, so trimByType must stay unsynchronized or the two
						// threads would wait on each other.
						asyncTask.execute().get();
					} catch ( InterruptedException e ) {
						AppLog.logException( "InterruptedException in AsyncTask ", e );
					} catch ( ExecutionException e ) {
						AppLog.logException( "ExecutionException in AsyncTask ", e );
					}
				} else {
					AppLog.logErrorMessage( "Error adding file to recents: Uri=" + doc.getUri() + ", ParentUri="
					        + doc.getParentUri() );
				}
			}
		}
	}

	/**
	 * Deletes entries of the given type through the uri limited to 20 entries.
	 */
	void trimByType( int typeOfdoc ) {
		// Fire-and-forget: nothing waits for this delete, its row count is dropped, and this
		// method sends no notification.
		String whereClause = "rd_type=?";
		String[] selectionArgs = new String[] { String.valueOf( typeOfdoc ) };

		DeleteTask asyncTask = new DeleteTask( this, resolver, limitUri( 20 ), whereClause, selectionArgs );
		asyncTask.execute();
	}

	@SuppressWarnings( "unchecked" )
	private synchronized void migrateLegacyFile( File old ) {

		// read in old java-serialized file
		ArrayList<MxFile> legacyFiles = new ArrayList<MxFile>();
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream( new BufferedInputStream( new FileInputStream( old ), 8096 ) );
			legacyFiles.addAll( (ArrayList<MxFile>) ois.readObject() );
		} catch ( Exception e ) {
			AppLog.logException( "Could not load recent files list from file.", e );
			old.delete();
		} finally {
			IoUtils.closeQuietly( ois );
		}

		// convert entries to new recent-docs database
		for ( MxFile file : legacyFiles ) {
			file = new MxFileBuilder( file ).build2();
			insertFile( file, false );
		}
	}

	private synchronized MxFile[] getAllFiles() {

		Cursor cursor = resolver.query( RecentDocsProvider.ALL_DOCS_URI, null, null, null, null );
		List<MxFile> result = cursorToFiles( cursor );
		return result.toArray( new MxFile[result.size()] );
	}

	/**
	 * Returns before the delete runs; ClearAllTask sends the notification after it finishes if any
	 * row was removed.
	 */
	public final synchronized void clearAll() {

		// delete the ones in the db
		Uri clearAllUri = limitUri( 0 );
		ClearAllTask asyncTask = new ClearAllTask( this, resolver, clearAllUri );
		asyncTask.execute();
	}

	public final synchronized void removeByType( final int typeOfdoc ) {
		String whereClause = "rd_type=?";
		String[] selectionArgs = new String[] { String.valueOf( typeOfdoc ) };

		Uri uri = limitUri( 0 );
		DeleteByTypeTask asyncTask = new DeleteByTypeTask( this, resolver, uri, whereClause, selectionArgs );
		asyncTask.execute();
	}

	/**
	 * Not synchronized itself, but insertFile is. The size is rewritten only when exactly one row
	 * has this uri; zero or several matches leave the database unchanged, and no notification is
	 * sent.
	 */
	public final void updateSize( Uri target, long size ) {

		String whereClause = "rd_uri=?";
		String[] whereArgs = { target.toString() };

		Cursor cursor = resolver.query( RecentDocsProvider.ALL_DOCS_URI, null, whereClause, whereArgs, null );
		List<MxFile> fileList = cursorToFiles( cursor );

		// if there is one and only RecentFile with this Uri, attempt to update its size
		if ( fileList.size() == 1 ) {
			MxFileBuilder builder = new MxFileBuilder( fileList.get( 0 ) );
			builder.size = size;
			insertFile( builder.build2(), false );
		}
	}

	/**
	 * Inserts with the current time as last-opened, and notifies even when insertFile skipped the
	 * document.
	 */
	public final synchronized void addRecentFile( MxFile doc ) {
		insertFile( doc, true );
		AccountManagerCompat.notifyChange( context, (int[]) null );
	}

	/**
	 * Waits for DeleteRecentEntriesTask and notifies once if any entry was removed; an interrupted
	 * or failed task counts as no change.
	 */
	public final synchronized void removeFiles( final MxFile[] files ) {
		boolean changed = false;
		DeleteRecentEntriesTask asyncTask = new DeleteRecentEntriesTask( this, files );
		try {
			changed = (Boolean) asyncTask.execute().get();
		} catch ( InterruptedException e ) {
			AppLog.logException( "InterruptedException in AsyncTask ", e );
		} catch ( ExecutionException e ) {
			AppLog.logException( "ExecutionException in AsyncTask ", e );
		}

		if ( changed ) {
			AccountManagerCompat.notifyChange( context, (int[]) null );
		}
	}

	/**
	 * An embedded uri is decoded first when possible so that the stored form is matched; if
	 * decoding fails, the given uri is used. Returns true only when the provider reported deleted
	 * rows.
	 */
	public final synchronized boolean removeFile( Uri targetUri ) {
		boolean changed = false;
		try {
			targetUri = LormeLioUris.decodeEmbeddedUri( targetUri );
		} catch ( Exception e ) {
			// keep the original uri
		}
		try {
			String whereClause = "rd_uri=?";
			String whereArgs[] = { targetUri.toString() };
			DeleteTask asyncTask = new DeleteTask( this, resolver, RecentDocsProvider.DELETE_URI, whereClause, whereArgs );
			changed = ((Integer) asyncTask.execute().get()).intValue() != 0;
		} catch ( InterruptedException e ) {
			AppLog.logException( "InterruptedException in AsyncTask ", e );
		} catch ( ExecutionException e ) {
			AppLog.logException( "ExecutionException in AsyncTask ", e );
		}
		if ( changed ) {
			AccountManagerCompat.notifyChange( context, (int[]) null );
		}
		return changed;
	}

	/**
	 * @return true if any files were actually deleted
	 */
	public final synchronized boolean removeByUriPrefix( String uriPrefix ) {
		boolean changed = false;
		for ( MxFile file : Arrays.asList( getAllFiles() ) ) {
			Uri fileUri = file.getUri();
			if ( fileUri.toString().startsWith( uriPrefix ) ) {
				changed |= deleteUriNoNotify( fileUri );
			}
		}
		return changed;
	}

	/**
	 * Returns null, not an empty array, when the wait is interrupted or the task fails, so callers
	 * must check for null.
	 */
	public final synchronized MxFile[] loadFiles() {
		try {
			return new LoadFilesTask( this ).execute().get();
		} catch ( InterruptedException e ) {
			AppLog.logException( "InterruptedException in AsyncTask ", e );
		} catch ( ExecutionException e ) {
			AppLog.logException( "ExecutionException in AsyncTask ", e );
		}
		return null;
	}

	/**
	 * Removes entries of missing local files and updates changed dates and sizes.
	 */
	public final synchronized void refreshFiles() {
		MxFile[] files = loadFiles();
		if ( files == null ) {
			return;
		}

		boolean changed = false;
		for ( MxFile next : Arrays.asList( files ) ) {
			Uri fileUri = next.getUri();
			// Only file-scheme entries can be checked on disk; entries with other schemes are left
			// unchanged.
			if ( fileUri.getScheme().equals( ContentResolver.SCHEME_FILE ) ) {
				File file = new File( fileUri.getPath() );
				// If the file is missing, its entry is deleted and the remaining checks are
				// skipped.
				if ( !file.exists() ) {
					changed |= deleteUriNoNotify( fileUri );
					continue;
				}
				// next is replaced by the rebuilt entry so the size update below keeps the new
				// date. A file whose date and size both changed is inserted twice, and the second
				// insert carries both values.
				if ( file.lastModified() != next.getModified().getTime() ) {
					MxFileBuilder builder = new MxFileBuilder( next );
					builder.modified = new Date( file.lastModified() );
					next = builder.build2();
					insertFile( next, false );
					changed |= true;
				}
				if ( file.length() != next.getSizeBytes() ) {
					MxFileBuilder builder = new MxFileBuilder( next );
					builder.size = file.length();
					insertFile( builder.build2(), false );
					changed |= true;
				}
			}
		}

		// Sends one notification for the whole pass, however many entries changed.
		if ( changed )
			AccountManagerCompat.notifyChange( context, (int[]) null );
	}

	public final synchronized void markOpened( MxFile targetFile ) {
		insertFile( targetFile, true );
	}

	/**
	 * Used by removeByUriPrefix and refreshFiles. It is unsynchronized, still blocks on its
	 * DeleteTask, and returns false on interruption or task failure.
	 */
	public final boolean deleteUriNoNotify( Uri oldUri ) {
		try {
			oldUri = LormeLioUris.decodeEmbeddedUri( oldUri );
		} catch ( Exception e ) {
			// keep the original uri
		}
		try {
			String whereClause = "rd_uri=?";
			String whereArgs[] = { oldUri.toString() };
			DeleteTask asyncTask = new DeleteTask( this, resolver, RecentDocsProvider.DELETE_URI, whereClause, whereArgs );
			return ((Integer) asyncTask.execute().get()).intValue() != 0;
		} catch ( InterruptedException e ) {
			AppLog.logException( "InterruptedException in AsyncTask ", e );
		} catch ( ExecutionException e ) {
			AppLog.logException( "ExecutionException in AsyncTask ", e );
		}
		return false;

	}

}
