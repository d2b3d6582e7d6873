/*
 * Background step for adding a recent entry: inserts the prepared values into the recent documents
 * uri, then asks the manager to trim that document type. The trim only starts another task, so a
 * caller waiting on this task waits for the insert but not for the trim.
 */
package unnamed;

import android.content.ContentValues;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/**
 * Inserts a recent entry and trims the entries of its type.
 */
final class InsertFileTask extends AsyncTask {

	private RecentDocsManager manager;

	private ContentValues values;

	private int type;


	InsertFileTask( RecentDocsManager manager, ContentValues map, int typeOfdoc ) {
		this.manager = manager;
		this.values = map;
		this.type = typeOfdoc;
	}

	@Override
	protected final Object doInBackground() {
        manager.resolver.insert( RecentDocsProvider.RECENT_DOCS_URI, values );
		manager.trimByType( type );
		return null;
	}

}
