/*
 * Holds process-wide static state for a closing sequence over the stored documents. A non-null
 * openDocuments means a sequence is running: loadDocuments starts one, and reset ends it and
 * notifies the listener. openLastDocument reloads every stored record, drops those listed in
 * recentlyClosed and handles the last one that remains. If that document is edited and dialogs are
 * supported, it shows DiscardChangesDialog, whose answer comes back through
 * FileModifiedDialogListener; otherwise it opens the document with result 5. Once nothing remains,
 * the state is reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.quickcommon.mdv.ui.DocumentSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of open documents from all instances of the app Stores the entries in the
 * StateProvider
 */
public final class OpenDocuments {
    /**
     * Notified through onReset whenever reset runs.
     */
    private static DocumentSwitcherListener listener = null;

    /**
     * null means no closing sequence is running, and openLastDocument returns at once.
     */
    static List<DocumentRecord> openDocuments;

    /**
     * URIs listed here are skipped by openLastDocument.
     */
    static List<DocumentRecord> recentlyClosed;

    public static void reset() {
        openDocuments = null;
        recentlyClosed = null;
        if (listener != null) {
            listener.onReset();
        }
        return;
    }

    public static void loadDocuments(Activity activity) {
        openDocuments = new ArrayList<DocumentRecord>();
        openLastDocument(activity);
    }

    /**
     * Fills the recently closed list with every stored document except the given one, then
     * reloads the documents.
     * @param activity
     * @param documentUri
     */
    public static void closeDocument(Activity activity, String documentUri) {
        // Worked example: with stored documents A, B and C, closing B leaves recentlyClosed
        // holding A and C, so loadDocuments ends up handling B alone.
        recentlyClosed = MdvStateUtils.getDocuments(activity);
        for (DocumentRecord record : recentlyClosed) {
            if (record.documentUri.equals(documentUri)) {
                recentlyClosed.remove(record);
                // Iteration stops right after the removal, so the loop never continues over the
                // list it has just changed.
                break;
            }
        }

        loadDocuments(activity);

    }

    public static void setListener(DocumentSwitcherListener mlistener) {
        listener = mlistener;
        return;
    }

    /**
     * Called by the multi-document view each time it is shown: it becomes the listener, and a
     * close that is in progress goes on with the next document still open (nothing happens when
     * no close is in progress). The activity must implement DocumentSwitcherListener.
     */
    public static void register(Activity activity) {
        // The activity is cast to DocumentSwitcherListener, and this throws ClassCastException if
        // it does not implement that interface.
        setListener((DocumentSwitcherListener) activity);
        openLastDocument(activity);
    }

    /**
     * The finish results in use are 1 to 3 from the dialog and 5 otherwise. REORDER_TO_FRONT
     * brings an existing DocumentSwitcherActivity forward instead of stacking a new one, and the
     * MIME type is derived from the file name.
     */
    public static void openDocument(String documentUri, int finishResult, Activity activity) {
        Intent intent = new Intent(activity, DocumentSwitcherActivity.class);
        intent.putExtra("FinishActivityResult", finishResult);
        intent.putExtra("com.lormelio.android.openedFromQO", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setDataAndType(Uri.parse(documentUri), FileTypes.mimeTypeOfFileName(UriUtils.getFileName(activity, Uri.parse(documentUri))));
        activity.startActivity(intent);
    }

    public static void openLastDocument(Activity activity) {
        if (openDocuments == null) {
            return;
        }
        DocumentRecord lastDocument = null;
        if (openDocuments != null) {
            DocumentRecord otherRecord = null;

            // The list is rebuilt from the store on every call, so earlier in-memory removals are
            // replaced and only recentlyClosed carries over.
            openDocuments = MdvStateUtils.getDocuments(activity);
            if (recentlyClosed != null) {
                // Walking from the end lets remove(i) happen without shifting entries that are
                // still to be visited.
                int len = openDocuments.size() - 1;
                for (int i = len; i >= 0; i--) {
                    lastDocument = openDocuments.get(i);
                    boolean remove = false;
                    for (int j = 0; j < recentlyClosed.size(); j++) {
                        otherRecord = recentlyClosed.get(j);
                        if (lastDocument.documentUri.equals(otherRecord.documentUri)) {
                            remove = true;
                            break;
                        }
                    }
                    if (remove) {
                        openDocuments.remove(i);
                    }
                }
            }

            // When every stored document has been filtered out, the sequence ends and the listener
            // is notified.
            if (openDocuments.size() == 0) {
                reset();
            } else {
                // Only the last remaining document is handled; the dialog answer or a later call
                // moves on to the others.
                lastDocument = openDocuments.get(openDocuments.size() - 1);
                if (lastDocument.isEdited()) {
                    String fileName = UriUtils.getFileName(activity, Uri.parse(lastDocument.documentUri));
                    if (DeviceUtils.isDialogSupported()) {
                        FileModifiedDialogListener clickListener = new FileModifiedDialogListener(lastDocument.documentUri, activity);
                        String title = activity.getString(ResourceIds.getStringId("FileDiscardDlgTitle"), fileName);
                        DiscardChangesDialog discardChangesDialog = new DiscardChangesDialog(activity, clickListener, title);
                        DialogCancelListener cancelListener = new DialogCancelListener();
                        // Cancelling the dialog, for example with the back key, resets the whole
                        // sequence rather than skipping a single document.
                        discardChangesDialog.dialog.setOnCancelListener(cancelListener);
                        if (discardChangesDialog.dialog != null) {
                            discardChangesDialog.dialog.show();
                            AppLog.logVerbose("TESTPOINT: File modified dialog appeared");
                        }
                    } else {
                        // Without dialog support, an edited document is opened with result 5, just
                        // like an unedited one.
                        openDocument(lastDocument.documentUri, 5, activity);
                    }
                } else {
                    openDocument(lastDocument.documentUri, 5, activity);
                }
            }
        }
    }
}
