/*
 * Manages the SQLite file that holds recent documents at schema version 5. A new install gets the
 * full table, an older file is upgraded one version at a time through upgradeScripts, and a newer
 * file is dropped and rebuilt, which loses its rows.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens and upgrades the recent documents database.
 */
public final class RecentFilesDbHelper extends SQLiteOpenHelper {

	private Context context;

	/** Upgrade statements, indexed by the version they upgrade to. */
	private static final String[][] upgradeScripts = { new String[] {}, new String[] {}, new String[] {}, new String[] {}, new String[] { "alter table recent_files add column rd_parent text;",
            "delete from recent_files;" },
            new String[] {
				"alter table recent_files add column rd_status short default 1;",
				"alter table recent_files add column rd_pinned long;" }, };

	public RecentFilesDbHelper( Context context ) {
		super( context, "mx_recent_files.db", null, 5 );
		this.context = context;
	}

	@Override
	public final void onCreate( SQLiteDatabase db ) {
        // UNIQUE on rd_uri allows one row per document uri, and rd_status defaults to 1, so each
        // new row starts with a status bit that ClearStatusTask can clear.
        db.execSQL( "create table recent_files (_id integer primary key autoincrement, rd_name text, rd_mime_type text, "
                + "rd_uri text, rd_parent text, rd_created long, rd_modified long, rd_last_opened long, rd_size int, "
                + "rd_description text, rd_type int,  rd_status short default 1, rd_pinned long, UNIQUE (rd_uri));" );
	}

	@Override
	public final void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // All rows are discarded when the stored version is higher than 5.
        db.execSQL( "drop table recent_files;" );
        db.execSQL( "create table recent_files (_id integer primary key autoincrement, rd_name text, rd_mime_type text, "
                + "rd_uri text, rd_parent text, rd_created long, rd_modified long, rd_last_opened long, rd_size int, "
                + "rd_description text, rd_type int,  rd_status short default 1, rd_pinned long, UNIQUE (rd_uri));" );
	}

	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

		if ( oldVersion > newVersion ) {
            db.execSQL( "drop table recent_files;" );
            db.execSQL( "create table recent_files (_id integer primary key autoincrement, rd_name text, rd_mime_type text, "
                    + "rd_uri text, rd_parent text, rd_created long, rd_modified long, rd_last_opened long, rd_size int, "
                    + "rd_description text, rd_type int,  rd_status short default 1, rd_pinned long, UNIQUE (rd_uri));" );
		}

		// Records in preferences that a version 3 database was upgraded.
		if ( oldVersion == 3 ) {
			PrefsHelper.putBoolean( context, "was_upgrade", true );
		}

		// Example: going from version 3 to 5, the loop runs scripts 4 and then 5, each in its own
		// transaction; script 4 also deletes all existing rows after adding rd_parent.
		for ( int upgradeVersion = oldVersion + 1; upgradeVersion <= newVersion; upgradeVersion++ ) {
			String[] scripts = upgradeScripts[upgradeVersion];
			try {
				db.beginTransaction();
				try {
					for ( int j = 0; j < scripts.length; j++ ) {
						String nextScript = scripts[j];
						db.execSQL( nextScript );
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch ( SQLException e ) {
				// A failing step is rolled back and the later steps are skipped, but steps already
				// committed remain.
				AppLog.logException( "Could not update recent documents database to v" + upgradeVersion, e );
				// stop at the first version that fails
				break;
			}
		}

	}

}
