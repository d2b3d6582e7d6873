/*
 * Runs an unfiltered delete on the given uri in the background and sends a change notification
 * only when at least one row was removed.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes all recent entries and notifies on change.
 */
final class ClearAllTask extends DeleteTask {

	/**
	 * Its own reference to the manager, because the one held by DeleteTask is private.
	 */
	private RecentDocsManager manager2;

	ClearAllTask( RecentDocsManager manager, ContentResolver resolver, Uri uri ) {
		super( manager, resolver, uri, null, null );
		this.manager2 = manager;
	}

	@Override
	protected final void onPostExecute( Object result ) {
		super.onPostExecute( result );
		int numDeleted = ((Integer) result).intValue();
		if ( numDeleted > 0 ) {
			AccountManagerCompat.notifyChange( manager2.context, (int[]) null );
		}
	}
}
