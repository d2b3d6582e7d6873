/*
 * Base background delete: passes the uri, selection and arguments to ContentResolver.delete and
 * returns the removed row count boxed as an Integer, which callers and subclasses cast back.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.qo.android.AsyncTask;

/**
 * Runs a content resolver delete in the background.
 */
class DeleteTask extends AsyncTask {

	private RecentDocsManager manager;
	private ContentResolver resolver;
	private Uri uri;
	private String where;
	private String[] whereArgs;

	public DeleteTask( RecentDocsManager manager, ContentResolver resolver, Uri uri, String where,
	        String[] whereArgs ) {
		this.manager = manager;
		this.resolver = resolver;
		this.uri = uri;
		this.where = where;
		this.whereArgs = whereArgs;
	}

	@Override
	protected final Object doInBackground() {
		return resolver.delete( uri, where, whereArgs );
	}
}
