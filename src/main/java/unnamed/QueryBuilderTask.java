/*
 * Applies a prepared SQLiteQueryBuilder to the provider's database in the background and returns
 * the resulting cursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/**
 * Runs a query built for the recent documents provider in the background.
 */
public final class QueryBuilderTask extends AsyncTask {

	private RecentDocsProvider provider;

	private SQLiteQueryBuilder builder;

	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private Uri uri;

	public QueryBuilderTask( RecentDocsProvider provider, SQLiteQueryBuilder builder, String[] projection,
	        String selection, String[] selectionArgs, String sortOrder, Uri uri ) {
		this.provider = provider;
		this.builder = builder;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.sortOrder = sortOrder;
		this.uri = uri;
	}

	@Override
	protected final Object doInBackground() {
        // No grouping or having clause is used; projection, selection, arguments and sort order
        // are passed through as given.
        Cursor cursor =
                builder.query( RecentDocsProvider.getDatabase( provider ), projection, selection, selectionArgs, null, null, sortOrder );
        // Registers the cursor on the uri, so a later notifyChange for that uri tells this
        // cursor's observers to reload.
        cursor.setNotificationUri( provider.getContext().getContentResolver(), uri );
		return cursor;
	}

}
