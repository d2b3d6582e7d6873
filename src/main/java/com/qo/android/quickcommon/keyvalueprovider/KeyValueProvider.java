/*
 * Exposes a single SQLite table, preferencetable, as a content provider keyed by its key column.
 * Each of query, update and delete treats the caller's selection or where string as the key value
 * itself, bound into a "key=?" clause, so callers pass a key name rather than SQL. Every write
 * runs in its own transaction on the writable database opened in onCreate, and a write that
 * changes rows notifies observers of the request URI with a number appended.
 */
package com.qo.android.quickcommon.keyvalueprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.PreferenceDatabaseHelper;
import unnamed.AuthoritySuffixes;

public class KeyValueProvider extends ContentProvider {

    private PreferenceDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    /**
     * The authority is the lowercased class name plus the suffix, e.g.
     * "com.qo.android.quickcommon.keyvalueprovider.keyvalueprovider" followed by
     * AuthoritySuffixes.suffix; the URI has no path, and every request reaches the same table
     * whatever its path.
     */
    public static final Uri contentUri = Uri.parse("content://"
            + KeyValueProvider.class.getName().toLowerCase() 
            + AuthoritySuffixes.suffix);

    private int updateRows(Uri uri, String table, ContentValues values, String field, String value)
    {
        database.beginTransaction();
        int rows = 0;
        try
        {
            // String.valueOf turns a null value into the text "null", so a null selection matches
            // a row whose key is literally "null" rather than every row.
            rows = database.update( table, values, field + "=?", new String[] { String.valueOf(value) });

            if (rows > 0)
            {
                // The number appended here is the count of rows changed, not a row id; with two
                // rows updated, observers are notified on the URI ending in /2.
                Uri insertUri = ContentUris.appendId(uri.buildUpon(), rows).build();
                getContext().getContentResolver().notifyChange(insertUri, null);
            }
            database.setTransactionSuccessful();
        }

        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // If update threw, setTransactionSuccessful was skipped, so endTransaction rolls the
            // change back and 0 is returned.
            database.endTransaction();
        }
        return rows;
    }


    private int deleteRows(Uri uri, String table, String field, String value)
    {
        database.beginTransaction();
        int rows = 0;
        try
        {
            // Same binding as in updateRows: the value is matched against the column, and a null
            // value becomes the text "null".
            rows = database.delete(table, field + "=?", new String[] { String.valueOf(value) });

            if (rows > 0)
            {
                Uri insertUri = ContentUris.appendId(uri.buildUpon(), rows).build();
                getContext().getContentResolver().notifyChange(insertUri, null);
            }
            database.setTransactionSuccessful();
        }

        catch (SQLException ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            database.endTransaction();
        }
        return rows;
    }

    private Uri insertRow(Uri uri, String table, ContentValues values)
    {
        Long rowID = 0l;
        Uri insertUri = null;
        database.beginTransaction();
        try
        {
            // SQLiteDatabase.insert returns -1 on failure, which fails the check below and leaves
            // the returned URI null.
            rowID = database.insert(table, "", values);
            if (rowID > 0)
            {
                insertUri = ContentUris.appendId(uri.buildUpon(), rowID).build();
                getContext().getContentResolver().notifyChange(insertUri, null);
            }

            database.setTransactionSuccessful();
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            database.endTransaction();

        }
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs)
    {
        // where is the key to remove, not a SQL clause; selectionArgs is ignored.
        return deleteRows(uri, "preferencetable", "key", where);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return insertRow(uri, "preferencetable", values);
    }

    @Override
    public boolean onCreate()
    {
        databaseHelper = new PreferenceDatabaseHelper(getContext());
        // Opened once here and shared by every later call; the helpers above call it without a
        // null check.
        database = databaseHelper.getWritableDatabase();
        return (databaseHelper != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("preferencetable");
        // The selection string is the key value and projection alone picks the columns;
        // selectionArgs and sortOrder are ignored.
        Cursor cursor = queryBuilder.query(database, projection, "key=?", new String[] { String.valueOf(selection) }, null, null, null);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs)
    {
        return updateRows(uri, "preferencetable", values, "key", selection);
    }
}
