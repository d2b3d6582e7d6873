/*
 * On the AsyncTask background path, disables the document, rebuilds layers, commits undo and
 * refreshes the layout.
 */
package unnamed;

import com.qo.android.AsyncTask;

public final class SaveTask extends AsyncTask {

    private SpreadsheetController document;

    public SaveTask(SpreadsheetController document) {
        this.document = document;
    }

    private Void saveDocument() {
        try {
            // The finally block re-enables the document even after an out-of-memory error is
            // reported.
            document.enabled = false;
            document.rebuildLayers();
            document.commitUndo();
            document.workbookListener.refreshLayout();
        } catch (OutOfMemoryError e) {
            ErrorReporter.INSTANCE.report();
        } finally {
            document.enabled = true;
        }
        return null;
    }

    @Override
    protected Object doInBackground() {
        return saveDocument();
    }

}
