/*
 * Opens the document-state SQLite database at version 3 with one table keyed by a unique
 * documentUri, holding activity name, edited flag, close status and a SMALLINT read-only flag. Any
 * upgrade clears the file-previews cache folder, drops the table and recreates it, discarding all
 * stored state.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

/**
 * Creates and upgrades the MDV DB.
 */
public class PreviewDatabaseHelper extends SQLiteOpenHelper
{
    private static final String TAG = PreviewDatabaseHelper.class.getSimpleName();
    private static final String[] createStatements = new String[]{"CREATE TABLE mdvtable (_id INTEGER PRIMARY KEY AUTOINCREMENT, documentUri TEXT NOT NULL UNIQUE, activityName TEXT, edited TEXT, closeStatus TEXT,readOnly SMALLINT)"};
    private static final String[] tableNames = new String[]{"mdvtable"};
    /**
     * Kept so onUpgrade can reach the cache directory.
     */
    private Context context;
    
    public PreviewDatabaseHelper(Context context)
    {
        super(context, "mdvdatabase.db", null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase)
    {
        for (String execSQL : createStatements)
        {
            sQLiteDatabase.execSQL(execSQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion)
    {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        File file = new File(this.context.getCacheDir(), "file-previews");
        if (file.exists())
        {
            // Only files directly inside the folder are deleted; the folder itself stays.
            for (File delete : file.listFiles())
            {
                delete.delete();
            }
        }
        for (String str : tableNames)
        {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + str);
        }
        onCreate(sQLiteDatabase);
    }
}
