/*
 * Calls refreshAll on the Quicksheet once the document reports ready, then logs a verbose test
 * marker; when it is not ready the run does nothing.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class DocumentLoadedTask implements Runnable {
    private Quicksheet quicksheet;

    public DocumentLoadedTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.quicksheet.isDocumentReady()) {
            this.quicksheet.refreshAll();
            AppLog.logVerbose("TESTPOINT: DOCUMENT_LOADED_FULLY");
        }
    }
}
