/*
 * Clears the given status bits on the rows matched by a caller-supplied SQL condition, then
 * deletes every row whose status has reached zero. Both steps run off the calling thread inside
 * one database transaction, and the task result is the number of purged rows.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

/**
 * Clears status bits on matching rows and removes rows left without any status.
 */
public final class ClearStatusTask extends AsyncTask {

	private RecentDocsProvider provider;

	private int statusMask;

	/**
	 * Inserted verbatim after WHERE, so it must be a complete SQL condition; its placeholders are
	 * bound from whereArgs.
	 */
	private String whereClause;
	private String[] whereArgs;

	public ClearStatusTask( RecentDocsProvider provider, int statusMask, String whereClause, String[] whereArgs ) {
		this.provider = provider;
		this.statusMask = statusMask;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	/**
	 * @return the number of deleted rows
	 */
	private Integer clearStatusAndPurge() {
        RecentDocsProvider.getDatabase( provider ).beginTransaction();
		try {
			int result;
            // Example: rd_status 3 with mask 1 becomes 2 and the row is kept; rd_status 1 with
            // mask 1 becomes 0 and the row is purged below.
            String removeStatusStmt = "UPDATE " + RecentDocsProvider.getTableName( provider )
					+ " SET rd_status = rd_status & ~" + statusMask + " WHERE " + whereClause;

			if ( whereArgs != null ) {
                RecentDocsProvider.getDatabase( provider ).execSQL( removeStatusStmt, whereArgs );
			} else {
                RecentDocsProvider.getDatabase( provider ).execSQL( removeStatusStmt );
			}

            // The purge covers the whole table, so it also removes rows that were already at zero,
            // not only the rows just updated.
            result =
                    RecentDocsProvider.getDatabase( provider ).delete(
                            RecentDocsProvider.getTableName( provider ),
                            "rd_status=0", null );

            RecentDocsProvider.getDatabase( provider ).setTransactionSuccessful();
			return result;
		} finally {
            // If setTransactionSuccessful has not run, ending the transaction rolls back the
            // update as well.
            RecentDocsProvider.getDatabase( provider ).endTransaction();
		}
	}

	@Override
	protected final Object doInBackground() {
		return clearStatusAndPurge();
	}

}
