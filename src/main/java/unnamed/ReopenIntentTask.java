/*
 * Runnable that reloads a document from a stored Intent by calling the screen's loadIntentDocument
 * with true as the second argument.
 */
package unnamed;

import android.content.Intent;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ReopenIntentTask implements Runnable {
    private Intent intent;
    private RenderScreen screen;

    public ReopenIntentTask(RenderScreen renderScreen, Intent intent) {
        this.screen = renderScreen;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.screen.loadIntentDocument(this.intent, true);
    }
}
