/*
 * Opens the key-value SQLite database at version 1, creating one table with a unique, non-null key
 * column and a text value. An upgrade drops each listed table and recreates the schema, so every
 * stored pair is lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;

public final class PreferenceDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Each table created here must also be listed in tableNames, or onUpgrade would not drop it
     * and onCreate's CREATE TABLE would then fail on the existing table.
     */
    private static final String[] createStatements = new String[] {"CREATE TABLE preferencetable (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL UNIQUE, value TEXT)"};
    
    private static final String TAG = KeyValueProvider.class.getSimpleName();
    
    private static final String[] tableNames = new String[] {"preferencetable"};

    public PreferenceDatabaseHelper(Context context)
    {
        super(context, "keyvaluedb.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase)
    {
        for (String execSQL : createStatements)
        {
            sQLiteDatabase.execSQL(execSQL);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion)
    {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        for (String str : tableNames)
        {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + str);
        }
        onCreate(sQLiteDatabase);
    }
}
