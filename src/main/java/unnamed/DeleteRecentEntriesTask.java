package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/**
 * Deletes the entries of the given files in the background.
 */
final class DeleteRecentEntriesTask extends AsyncTask {

	private RecentDocsManager manager;

	private MxFile[] files;

	DeleteRecentEntriesTask( RecentDocsManager manager, MxFile[] files ) {
		this.manager = manager;
		this.files = files;
	}

	/**
	 * @return true if any entry was deleted
	 */
	private Boolean deleteFiles() {
		boolean changed = false;
		for ( MxFile file : files ) {
			Uri targetUri = file.getUri();
			try {
				// Decodes the uri the same way as removeFile, so both target the same row for a
				// given file.
				targetUri = LormeLioUris.decodeEmbeddedUri( targetUri );
			} catch ( Exception e ) {
				// keep the original uri
			}
			String whereClause = "rd_uri=?";
			String whereArgs[] = { targetUri.toString() };

			// One delete per file with no shared transaction. Deletes made before a failure stay
			// done. changed is true if any delete removed a row.
			changed |= (manager.resolver.delete( RecentDocsProvider.DELETE_URI, whereClause,
			        whereArgs ) != 0);
		}
		return changed;
	}

	@Override
	protected final Object doInBackground() {
		return deleteFiles();
	}

}
