/*
 * Queries every column and row of the given content uri off the calling thread and returns the
 * resolver's cursor unfiltered and unsorted.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.qo.android.AsyncTask;

/**
 * Queries a content uri in the background.
 */
public final class CursorQueryTask extends AsyncTask {

	private ContentResolver resolver;

	private Uri uri;

	public CursorQueryTask( ContentResolver resolver, Uri uri ) {
		this.resolver = resolver;
		this.uri = uri;
	}

	@Override
	protected final Object doInBackground() {
		return resolver.query( uri, null, null, null, null );
	}

}
