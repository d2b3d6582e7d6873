/*
 * Stores per-document state in mdvtable and serves it through a content provider with three URI
 * paths. Queries are routed by UriMatcher: the mdv path looks rows up by documentUri, activityname
 * by activityName, and documentlist returns every row in _ID order, while an unknown URI yields a
 * null cursor. Insert, update and delete ignore the path: inserts add a row, and update and delete
 * match documentUri against the selection or where string, which is the value itself rather than
 * SQL. Each write runs in its own transaction on the database opened in onCreate and notifies
 * observers when it changes rows.
 */
package com.qo.android.quickcommon.mdv.state;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import unnamed.PreviewDatabaseHelper;
import unnamed.AuthoritySuffixes;

public class MDVStateStoreProvider extends ContentProvider {

    private PreviewDatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private static String authority = "com.qo.android.quickcommon.mdv.state" + AuthoritySuffixes.suffix;
    private static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The codes 1, 2 and 3 are the case labels in query, so changing one here needs the same
        // change there.
        uriMatcher.addURI(authority, "mdv", 1);
        uriMatcher.addURI(authority, "documentlist", 3);
        uriMatcher.addURI(authority, "activityname", 2);
    }

    /**
     * These URIs carry the paths registered above; e.g. activityNameUri matches code 2 and is
     * looked up by the activityName column.
     */
    public static final Uri mdvUri = Uri.parse("content://" + authority + "/mdv");
    public static final Uri documentListUri = Uri.parse("content://" + authority + "/documentlist");
    public static final Uri activityNameUri = Uri.parse("content://" + authority + "/activityname");

    private int updateRows(Uri uri, String table, ContentValues values, String field, String value)
    {
        database.beginTransaction();
        int rows = 0;
        try
        {
            // String.valueOf makes a null value the text "null", so it matches only a row holding
            // that literal text.
            rows = database.update(table, values, field + "=?", new String[] { String.valueOf(value) });

            if (rows > 0)
            {
                // The appended number is the count of rows changed, not a row id; updating one row
                // notifies on the URI ending in /1.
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
            // When the update threw, the transaction was not marked successful, so this rolls it
            // back and 0 is returned.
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

    private Cursor queryTable(Uri uri, String table, String field, String[] projection, String selection)
    {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        // field names the column and selection is its bound value; e.g. field "activityName" with
        // selection "X" runs activityName=? with argument "X".
        Cursor cursor = queryBuilder.query(database, projection, field + "=?", new String[] { String.valueOf(selection) }, null, null, null);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Uri insertRow(Uri uri, String table, ContentValues values)
    {
        Long rowID = 0l;
        Uri insertUri = null;
        database.beginTransaction();
        try
        {
            // insert returns -1 on failure, which fails the check below and makes the method
            // return null.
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
        // where is the document URI to remove, not a SQL clause; selectionArgs is ignored.
        return deleteRows(uri, "mdvtable",  "documentUri", where);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Whatever the path of uri, the row goes into mdvtable, and the returned URI is the
        // caller's uri with the new row id appended.
        return insertRow(uri, "mdvtable", values);
    }

    @Override
    public boolean onCreate()
    {
        databaseHelper = new PreviewDatabaseHelper(getContext());
        database = databaseHelper.getWritableDatabase();
        return (databaseHelper != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        switch (uriMatcher.match(uri))
        {
            case 1:
                cursor = queryTable(uri, "mdvtable", "documentUri", projection,  selection);
                break;
            case 2:
                cursor = queryTable(uri, "mdvtable", "activityName", projection,  selection);
                break;
            case 3:
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("mdvtable");
                // No filter is applied here, so selection is ignored and all rows come back,
                // lowest _ID first.
                cursor = queryBuilder.query(database, projection, null, null, null, null, BaseColumns._ID + " ASC");
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                // An unmatched URI leaves the cursor null, which callers have to handle.
                break;
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs)
    {
        // Every update path matches on documentUri, with selection as the document URI value.
        return updateRows(uri, "mdvtable", values, "documentUri", selection);
    }
}
