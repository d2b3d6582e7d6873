/*
 * Runnable that holds a screen and a Uri and, when run, hands both to RenderScreen.openDocumentOn
 * so the open can be posted for later.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class LoadUriTask implements Runnable {
    private RenderScreen screen;
    private Uri uri;

    public LoadUriTask(RenderScreen renderScreen, Uri uri) {
        this.screen = renderScreen;
        this.uri = uri;
    }

    @Override
    public final void run() {
        RenderScreen.openDocumentOn(this.screen, this.uri);
    }
}
