/*
 * Obtains the writable database from the helper on a background thread, because opening it can run
 * the helper's create, upgrade or downgrade steps; the task result is the SQLiteDatabase itself.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/**
 * Opens the writable recent documents database in the background.
 */
public final class DatabaseOpenTask extends AsyncTask {

	private RecentDocsProvider provider;
	private RecentFilesDbHelper helper;

	public DatabaseOpenTask( RecentDocsProvider provider, RecentFilesDbHelper helper ) {
		this.provider = provider;
		this.helper = helper;
	}

	@Override
	protected final Object doInBackground() {
        return helper.getWritableDatabase();

	}

}
