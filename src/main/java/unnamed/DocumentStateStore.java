/*
 * Reads and writes per-document state rows through the MDVStateStoreProvider content provider.
 * Every query projects the same five columns, and readStates turns each row into a DocumentRecord.
 * Single-row lookups keep only the first record. queryAllStates reads a separate list URI and
 * never returns null. setActivityName chains these helpers: it queries first, then updates a
 * matching row or inserts a new one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider;

import java.util.ArrayList;
import java.util.List;

public final class DocumentStateStore {

    /**
     * The selection string becomes the provider's where clause with no separate arguments. The
     * cursor is closed here after reading.
     */
    static DocumentRecord queryState(Context context, String selection) {
        DocumentRecord state = null;
        Cursor cursor = context.getContentResolver().query(MDVStateStoreProvider.mdvUri, new String[] {
                "documentUri", "activityName", "edited",
                "closeStatus", "readOnly" }, selection, null, null);
        state = readFirstState(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return state;
    }

    /**
     * Returns the first record, or null when the cursor is null or has no rows. Because readStates
     * returns null instead of an empty list, get(0) is reached only when at least one row exists.
     */
    static DocumentRecord readFirstState(Cursor cursor) {
        DocumentRecord state = null;
        if (cursor != null) {
            List<DocumentRecord> states = readStates(cursor);
            if (states != null) {
                state = states.get(0);
            }
        }
        return state;
    }

    /**
     * Reads from documentListUri rather than mdvUri and returns all rows without filtering.
     */
    public static List<DocumentRecord> queryAllStates(Context context) {
        List<DocumentRecord> states = null;
        Cursor cursor = context.getContentResolver().query(MDVStateStoreProvider.documentListUri, new String[] {
                "documentUri", "activityName", "edited",
                "closeStatus", "readOnly" }, null, null, null);
        if (cursor != null) {
            states = readStates(cursor);
            cursor.close();
        }

        // return an empty list when the provider gave no rows
        if (states == null) {
            states = new ArrayList<DocumentRecord>();
        }

        return states;
    }

    /**
     * Column positions are looked up once before iterating. readOnly is stored as a short, and any
     * nonzero value reads as true.
     */
    private static List<DocumentRecord> readStates(Cursor cursor) {
        int columnIndex_UriIndex = cursor.getColumnIndex("documentUri");
        int columnIndex_NameIndex = cursor.getColumnIndex("activityName");
        int columnIndex_Edited = cursor.getColumnIndex("edited");
        int columnIndex_CloseStatus = cursor.getColumnIndex("closeStatus");
        int columnIndex_Readonly = cursor.getColumnIndex("readOnly");

        List<DocumentRecord> states = new ArrayList<DocumentRecord>();
        if (cursor.moveToFirst()) {
            do {
                DocumentRecord record = new DocumentRecord();
                record.documentUri = cursor.getString(columnIndex_UriIndex);
                record.activityName = cursor.getString(columnIndex_NameIndex);
                record.edited = cursor.getString(columnIndex_Edited);
                record.closeStatus = cursor.getString(columnIndex_CloseStatus);
                record.readOnly = cursor.getShort(columnIndex_Readonly) != (short) 0;
                states.add(record);
            } while (cursor.moveToNext());
        }

        // Zero rows are returned as null, not as an empty list, so every caller must check for
        // null.
        return states.size() > 0 ? states : null;
    }

    static void updateState(Context context, ContentValues updateValues, String selection) {
        context.getContentResolver().update(MDVStateStoreProvider.mdvUri, updateValues, selection, null);
    }

    static void insertState(Context context, DocumentRecord record) {
        ContentValues values = new ContentValues();
        values.put("documentUri", record.documentUri);
        values.put("activityName", record.activityName);
        // edited is stored as the text form of a boolean, for example "true".
        values.put("edited", String.valueOf(record.isEdited()));
        // closeStatus must hold a decimal integer string; "02" is stored as "2", while null or
        // non-numeric text throws NumberFormatException before any insert.
        values.put("closeStatus", String.valueOf(Integer.parseInt(record.closeStatus)));
        // readOnly is written as 1 or 0, which readStates maps back to a boolean.
        values.put("readOnly", record.readOnly ? (short) 1 : (short) 0);
        context.getContentResolver().insert(MDVStateStoreProvider.mdvUri, values);
    }

    public static void deleteState(Context context, String selection) {
        context.getContentResolver().delete(MDVStateStoreProvider.mdvUri, selection, null);
    }

    public static void setActivityName(Context context, String documentUri, String activityName) {
        // The documentUri itself is passed as the selection for both the query and the update.
        DocumentRecord state = queryState(context, documentUri);
        if (state != null) {
            state.activityName = activityName;
            ContentValues updateValues = new ContentValues();
            updateValues.put("activityName", state.activityName);
            updateState(context, updateValues, documentUri);
        } else {
            state = new DocumentRecord();
            state.documentUri = documentUri;
            state.activityName = activityName;
            // When no row matched, a new record holding only the URI and the activity name is
            // inserted.
            insertState(context, state);
        }
    }
}
