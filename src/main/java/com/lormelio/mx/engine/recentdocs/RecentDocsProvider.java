package com.lormelio.mx.engine.recentdocs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import unnamed.AppLog;
import unnamed.ClearStatusTask;
import unnamed.DatabaseOpenTask;
import unnamed.QueryBuilderTask;
import unnamed.RecentFilesDbHelper;

/**
 * The recent documents database (table recent_files of RecentFilesDbHelper) as a content provider.
 * A row's rd_status holds bit 1 while the document is in the recent list and bit 2 while it is
 * pinned; "deleting" a document clears its recent bit, and rows left with no bit are purged.
 * A delete URI may carry the query parameter count=N: then the N most recently opened of the
 * matching rows are kept. Database work runs on the background tasks.
 */
public class RecentDocsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.lormelio.mx.engine.recentdocs";
    /** Recent documents: query (newest first), insert, delete. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recent_files");
    /** Recent documents, as the recent documents list reads and fills them. */
    public static final Uri RECENT_DOCS_URI = Uri.parse("content://" + AUTHORITY + "/recent");
    /** Pinned documents, most recently pinned first. */
    public static final Uri PINNED_DOCS_URI = Uri.parse("content://" + AUTHORITY + "/pinned");
    /** Every row, whatever its status. */
    public static final Uri ALL_DOCS_URI = Uri.parse("content://" + AUTHORITY + "/all");
    /** Removal from the recent list (with the optional count parameter). */
    public static final Uri DELETE_URI = Uri.parse("content://" + AUTHORITY + "/delete");

    private static final String TABLE_NAME = "recent_files";
    private static final int STATUS_RECENT = 1;
    private static final int STATUS_PINNED = 2;

    private RecentFilesDbHelper helper;
    private SQLiteDatabase database;

    public static synchronized SQLiteDatabase getDatabase(RecentDocsProvider provider) {
        if (provider.database == null) {
            try {
                provider.database = (SQLiteDatabase) new DatabaseOpenTask(provider, provider.helper).execute().get();
            } catch (InterruptedException e) {
                AppLog.logException("Could not open the recent documents database", e);
            } catch (ExecutionException e) {
                AppLog.logException("Could not open the recent documents database", e);
            }
        }
        return provider.database;
    }

    public static String getTableName(RecentDocsProvider provider) {
        return TABLE_NAME;
    }

    @Override
    public boolean onCreate() {
        this.helper = new RecentFilesDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.lormelio.recentdocs";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        String order = sortOrder;
        if (PINNED_DOCS_URI.equals(uri)) {
            builder.appendWhere("(rd_status & " + STATUS_PINNED + ") != 0");
            if (order == null) {
                order = "rd_pinned DESC";
            }
        } else if (!ALL_DOCS_URI.equals(uri)) {
            builder.appendWhere("(rd_status & " + STATUS_RECENT + ") != 0");
        }
        if (order == null) {
            order = "rd_last_opened DESC";
        }
        try {
            return (Cursor) new QueryBuilderTask(this, builder, projection, selection, selectionArgs, order, uri)
                    .execute().get();
        } catch (InterruptedException e) {
            AppLog.logException("Recent documents query interrupted", e);
        } catch (ExecutionException e) {
            AppLog.logException("Recent documents query failed", e);
        }
        return null;
    }

    /**
     * Adds the document to the recent list, or updates its row (matched by rd_uri) and puts it
     * back into the list.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDatabase(this);
        String documentUri = values.getAsString("rd_uri");
        long id;
        db.beginTransaction();
        try {
            String[] args = { documentUri };
            int updated = db.update(TABLE_NAME, values, "rd_uri=?", args);
            if (updated > 0) {
                db.execSQL("UPDATE " + TABLE_NAME + " SET rd_status = rd_status | " + STATUS_RECENT
                        + " WHERE rd_uri=?", args);
                Cursor cursor = db.query(TABLE_NAME, new String[] { "_id" }, "rd_uri=?", args, null, null, null);
                try {
                    id = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
                } finally {
                    cursor.close();
                }
            } else {
                ContentValues row = new ContentValues(values);
                row.put("rd_status", STATUS_RECENT);
                id = db.insert(TABLE_NAME, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange();
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Takes the matching documents off the recent list; with count=N the N most recently opened
     * of them stay. Returns the number of rows purged.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = selection == null ? "1=1" : selection;
        ArrayList<String> args = new ArrayList<String>();
        String count = uri.getQueryParameter("count");
        if (count != null) {
            where = "(" + where + ") AND _id NOT IN (SELECT _id FROM " + TABLE_NAME + " WHERE (" + where
                    + ") AND (rd_status & " + STATUS_RECENT + ") != 0 ORDER BY rd_last_opened DESC LIMIT ?)";
            // The selection appears twice (outer and inner), the count last.
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
                args.addAll(Arrays.asList(selectionArgs));
            }
            args.add(count);
        } else if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        Integer purged = null;
        try {
            purged = (Integer) new ClearStatusTask(this, STATUS_RECENT, where,
                    args.isEmpty() ? null : args.toArray(new String[args.size()])).execute().get();
        } catch (InterruptedException e) {
            AppLog.logException("Recent documents delete interrupted", e);
        } catch (ExecutionException e) {
            AppLog.logException("Recent documents delete failed", e);
        }
        notifyChange();
        return purged == null ? 0 : purged.intValue();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = getDatabase(this).update(TABLE_NAME, values, selection, selectionArgs);
        notifyChange();
        return updated;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(RECENT_DOCS_URI, null);
        getContext().getContentResolver().notifyChange(PINNED_DOCS_URI, null);
        getContext().getContentResolver().notifyChange(ALL_DOCS_URI, null);
    }
}
