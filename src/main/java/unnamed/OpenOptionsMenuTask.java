/*
 * Runnable that opens the given RenderScreen's options menu when run, so the call can be posted
 * for later.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class OpenOptionsMenuTask implements Runnable {
    private RenderScreen screen;

    public OpenOptionsMenuTask(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void run() {
        this.screen.openOptionsMenu();
    }
}
