/*
 * Queries the recent documents uri in the background and converts each row to an MxFile. The typed
 * result lets execute().get() return the array without a cast, and a null cursor gives an empty
 * array.
 */
package unnamed;

import android.database.Cursor;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

import java.util.List;

/**
 * Loads the recent files list in the background.
 */
final class LoadFilesTask extends AsyncTask<Void, Void, MxFile[]> {

	private RecentDocsManager manager;

	LoadFilesTask( RecentDocsManager manager ) {
		this.manager = manager;
	}

	@Override
	protected final MxFile[] doInBackground() {
		Cursor cursor = manager.resolver.query( RecentDocsProvider.RECENT_DOCS_URI, null, null, null, null );
		List<MxFile> result = RecentDocsManager.cursorToFiles( cursor );
		return result.toArray( new MxFile[result.size()] );
	}

}
