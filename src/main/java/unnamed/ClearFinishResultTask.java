/*
 * Runnable bound to one RenderScreen. When run, it logs the screen name in a closeDoc message and
 * removes the FinishActivityResult extra from the screen's intent, undoing a finish request stored
 * there.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ClearFinishResultTask implements Runnable {
    private RenderScreen screen;

    public ClearFinishResultTask(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void run() {
        // Back key was canceled: clear the finish flag from the result intent.
        String s = "PdfViewer";
        String tempText4 = "%s.closeDoc() " +
            "clearing RESULT_CODE_FINISH_ACTIVITY from result " +
            "intent, canceled back key";
        Object[] args = {this.screen.getScreenName()};
        String tempText5 = String.format(tempText4, args);
        Log.i(s, tempText5);

        Intent intent = this.screen.getIntent();
        // Only the extra is removed; the intent object itself stays attached to the screen.
        intent.removeExtra("FinishActivityResult");
    }
}
