/*
 * Runs a DeleteTask with the caller's selection, used to remove one document type, and sends a
 * change notification through the manager's context when at least one row was removed.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes the recent entries of one type and notifies on change.
 */
final class DeleteByTypeTask extends DeleteTask {

	private RecentDocsManager manager3;

	DeleteByTypeTask( RecentDocsManager manager, ContentResolver resolver, Uri uri, String selection,
	        String[] selectionArgs ) {
		super( manager, resolver, uri, selection, selectionArgs );
		this.manager3 = manager;
	}

	@Override
	protected final void onPostExecute( Object result ) {
		super.onPostExecute( result );
		int numDeleted = ((Integer) result).intValue();
		if ( numDeleted > 0 ) {
			AccountManagerCompat.notifyChange( manager3.context, (int[]) null );
		}
	}
}
