/*
 * Keeps per-document state rows (URI, activity name, edited flag, close status, read-only flag)
 * through static DocumentStateStore calls. Setters share one pattern: query the row for the URI,
 * update just that column when it exists, otherwise insert a new DocumentRecord whose other fields
 * keep their defaults. Readers fall back to defaults when no row exists: false for flags and the
 * literal activityName for names. openDocument ties these together when an intent points at a new
 * URI, rewriting the intent's data and resetting the row's flags.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter or Wrapper class to carry out all MDV data storage
 * operation.
 */
public final class MdvStateUtils
{
    private static DocumentStateStore store = new DocumentStateStore();

    /**
     * Returns the list position of the first record whose URI matches and deletes that row, or -1
     * when the query yields null or nothing matches; e.g. a match at the third record returns 2.
     */
    public static int removeDocument(Context context, String documentUri)
    {
        DocumentStateStore documentStateStore = store;
        List<DocumentRecord> documents = DocumentStateStore.queryAllStates(context);
        if (documents == null)
        {
            return -1;
        }
        for (DocumentRecord documentRecord : documents)
        {
            if (documentRecord.documentUri.equals(documentUri))
            {
                // DocumentRecord does not override equals, so indexOf compares by identity and
                // finds this very object's position.
                int indexOf = documents.indexOf(documentRecord);
                forgetDocument(context, documentUri);
                return indexOf;
            }
        }
        return -1;
    }

    /**
     * Same as the three-argument form with a null display name, so the name is derived from the
     * URI.
     */
    public static Uri openDocument(Activity activity, Uri documentUri)
    {
        return openDocument(activity, documentUri, null);
    }

    /**
     * Returns null and changes nothing when the intent's data already parses to documentUri;
     * otherwise returns the built content URI after recording it in the store.
     */
    public static Uri openDocument(Activity activity, Uri documentUri, String displayName)
    {
        Uri uri = null;
        if (!Uri.parse(activity.getIntent().getDataString()).equals(documentUri))
        {
            UriUtils.initialize(activity);
            Uri parse = Uri.parse(UriUtils.normalizePath(documentUri.toString()));
            if (parse.getScheme() == null || parse.getScheme().length() == 0)
            {
                parse = Uri.parse("file://" + UriUtils.normalizePath(documentUri.toString()));
            }
            // The display name falls back to the file name taken from the parsed URI, and the MIME
            // type below to the intent's type or else one derived from that name.
            if (displayName == null)
            {
                displayName = UriUtils.getFileName(activity, parse);
            }
            String type;
            if (activity.getIntent().getType() != null)
            {
                type = activity.getIntent().getType();
            }
            else
            {
                type = FileTypes.mimeTypeOfFileName(displayName);
            }
            uri = LormeLioUris.buildContentUri(parse, displayName, type);
            Context applicationContext = activity.getApplicationContext();
            String dataString = activity.getIntent().getDataString();
            String uri2 = uri.toString();
            DocumentStateStore documentStateStore = store;
            // The row is looked up by the old intent data string, not the new URI: an existing row
            // gets its documentUri rewritten to the new URI, while a missing one is inserted under
            // the new URI.
            if (DocumentStateStore.queryState(applicationContext, dataString) != null)
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put("documentUri", String.valueOf(uri2));
                DocumentStateStore.updateState(applicationContext, contentValues, dataString);
            }
            else
            {
                DocumentRecord documentRecord = new DocumentRecord();
                documentRecord.documentUri = uri2;
                DocumentStateStore.insertState(applicationContext, documentRecord);
            }
            // These calls run after the row is keyed by the new URI, so they reach that row: they
            // bind this activity's class name and clear the edited and read-only flags.
            bindActivityName(activity.getApplicationContext(), uri.toString(), activity.getClass().getName());
            setEdited(activity.getApplicationContext(), uri.toString(), false);
            setReadOnly(activity.getApplicationContext(), uri.toString(), false);
            // The intent now points at the content URI with editing turned off, so a later call
            // with this same URI returns null without changes.
            activity.getIntent().setDataAndType(uri, type);
            activity.getIntent().putExtra("read-only", false);
            activity.getIntent().putExtra("enableEditing", false);
        }
        return uri;
    }

    /**
     * Returns the stored activity name, or the literal activityName when no row exists, which
     * hasActivityName treats as unset.
     */
    public static String getActivityName(Context context, String documentUri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentRecord queryState = DocumentStateStore.queryState(context, documentUri);
        return queryState != null ? queryState.activityName : "activityName";
    }

    /**
     * Returns the first candidate that no stored record uses as its activity name, or null when
     * every candidate is taken or the list is empty; e.g. candidates A, B with A stored return B.
     */
    public static String findUnusedActivityName(Context context, ArrayList<String> activitiyNames)
    {
        DocumentStateStore documentStateStore = store;
        List<DocumentRecord> queryAllStates = DocumentStateStore.queryAllStates(context);
        for (String str : activitiyNames)
        {
            Iterator<DocumentRecord> it = queryAllStates.iterator();
            boolean z = false;
            while (it.hasNext())
            {
                if (str.equals(it.next().activityName))
                {
                    z = true;
                    break;
                }
            }
            if (!z)
            {
                return str;
            }
        }
        return null;
    }

    public static List<DocumentRecord> getDocuments(Context context)
    {
        DocumentStateStore documentStateStore = store;
        return DocumentStateStore.queryAllStates(context);
    }

    /**
     * Deletes the row whose URI equals thumbnailUri when its target can't be read; thumbnail-style
     * URIs are checked through ThumbnailHelper.thumbnailUri rather than the row's own URI.
     */
    public static void removeUnavailable(Context context, Uri thumbnailUri)
    {
        DocumentStateStore documentStateStore = store;
        List<DocumentRecord> queryAllStates = DocumentStateStore.queryAllStates(context);
        if (queryAllStates != null)
        {
            for (DocumentRecord documentRecord : queryAllStates)
            {
                String str = documentRecord.documentUri;
                if (thumbnailUri.toString().equals(str))
                {
                    if (ThumbnailHelper.isThumbnailUri(str))
                    {
                        if (!ThumbnailHelper.isReadable(ThumbnailHelper.thumbnailUri, context))
                        {
                            forgetDocument(context, str);
                        }
                    }
                    else if (!ThumbnailHelper.isReadable(Uri.parse(str), context))
                    {
                        forgetDocument(context, str);
                    }
                }
            }
        }
    }

    /**
     * Deletes the row for this URI directly, with no existence check.
     */
    public static void deleteDocument(Context context, String documentUri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentStateStore.deleteState(context, documentUri);
    }

    public static void setActivityName(Context context, String uri, String activityName)
    {
        DocumentStateStore documentStateStore = store;
        DocumentStateStore.setActivityName(context, uri, activityName);
    }

    /**
     * Stores the flag as the text true or false, which DocumentRecord.isEdited reads back; a new
     * row keeps the default activity name, close status and read-only flag.
     */
    public static void setEdited(Context context, String uri, boolean edited)
    {
        DocumentStateStore documentStateStore = store;
        if (DocumentStateStore.queryState(context, uri) != null)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("edited", String.valueOf(edited));
            DocumentStateStore.updateState(context, contentValues, uri);
            return;
        }
        DocumentRecord documentRecord = new DocumentRecord();
        documentRecord.documentUri = uri;
        documentRecord.edited = Boolean.toString(edited);
        DocumentStateStore.insertState(context, documentRecord);
    }

    /**
     * True only when a row exists and its name differs from the default activityName, so a name
     * equal to that literal counts as unset.
     */
    public static boolean hasActivityName(Context context, String uri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentRecord queryState = DocumentStateStore.queryState(context, uri);
        return (queryState == null || queryState.activityName.equals("activityName")) ? false : true;
    }

    /**
     * Queries the activity-name URI with the name passed as the selection string and takes the
     * first row; with no row it returns the literal activityName rather than a URI.
     */
    public static String findDocumentUri(Context context, String activityName)
    {
        DocumentStateStore documentStateStore = store;
        DocumentRecord readFirstState = DocumentStateStore.readFirstState(context.getContentResolver().query(MDVStateStoreProvider.activityNameUri, new String[]{"documentUri", "activityName", "edited", "closeStatus", "readOnly"}, activityName, null, null));
        return readFirstState != null ? readFirstState.documentUri : "activityName";
    }

    public static void bindActivityName(Context context, String uri, String activityName)
    {
        DocumentStateStore documentStateStore = store;
        DocumentStateStore.setActivityName(context, uri, activityName);
    }

    /**
     * Writes readOnly as a short 1 or 0 to match the table's SMALLINT column, while a new record
     * gets the boolean field set directly.
     */
    public static void setReadOnly(Context context, String uri, boolean readOnly)
    {
        DocumentStateStore documentStateStore = store;
        if (DocumentStateStore.queryState(context, uri) != null)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("readOnly", Short.valueOf(readOnly ? (short) 1 : (short) 0));
            DocumentStateStore.updateState(context, contentValues, uri);
            return;
        }
        DocumentRecord documentRecord = new DocumentRecord();
        documentRecord.documentUri = uri;
        documentRecord.readOnly = readOnly;
        DocumentStateStore.insertState(context, documentRecord);
    }

    public static void removeDocumentsByPathPrefix(Context context, String pathPrefix)
    {
        DocumentStateStore documentStateStore = store;
        List<DocumentRecord> queryAllStates = DocumentStateStore.queryAllStates(context);
        if (queryAllStates != null)
        {
            for (DocumentRecord documentRecord : queryAllStates)
            {
                String str = documentRecord.documentUri;
                Uri parse = Uri.parse(str);
                if (parse != null)
                {
                    List<String> pathSegments = parse.getPathSegments();
                    if (pathSegments.size() > 0)
                    {
                        if (pathSegments.get(0).startsWith(pathPrefix))
                        {
                            forgetDocument(context, str);
                        }
                    }
                }
            }
        }
    }

    /**
     * False when no row exists; otherwise the stored text 1 or true counts as edited.
     */
    public static boolean isEdited(Context context, String uri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentRecord queryState = DocumentStateStore.queryState(context, uri);
        return queryState != null ? queryState.isEdited() : false;
    }

    /**
     * Sets closeStatus to the text 0, replacing the -1 that new records carry.
     */
    public static void markClosed(Context context, String uri)
    {
        DocumentStateStore documentStateStore = store;
        if (DocumentStateStore.queryState(context, uri) != null)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("closeStatus", String.valueOf(0));
            DocumentStateStore.updateState(context, contentValues, uri);
            return;
        }
        DocumentRecord documentRecord = new DocumentRecord();
        documentRecord.documentUri = uri;
        documentRecord.closeStatus = String.valueOf(0);
        DocumentStateStore.insertState(context, documentRecord);
    }

    public static boolean isReadOnly(Context context, String uri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentRecord queryState = DocumentStateStore.queryState(context, uri);
        return queryState != null ? queryState.readOnly : false;
    }

    private static void forgetDocument(Context context, String documentUri)
    {
        DocumentStateStore documentStateStore = store;
        DocumentStateStore.deleteState(context, documentUri);
    }

    public static boolean hasDocument(Context context, String documentUri)
    {
        DocumentStateStore documentStateStore = store;
        return DocumentStateStore.queryState(context, documentUri) != null;
    }
}
