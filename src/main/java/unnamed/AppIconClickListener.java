/*
 * Handles a click on the app icon button by forwarding a back action to the screen's RenderView.
 * When the key listener is enabled, it first stores 4 under FinishActivityResult in the screen's
 * intent. It then passes handleBack an AppIconClearTask that can remove that extra again;
 * otherwise handleBack receives null.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;

public final class AppIconClickListener implements View.OnClickListener {
    /**
     * Package-private so AppIconClearTask can read the same screen and clear the intent written in
     * onClick.
     */
    final RenderScreen screen;

    public AppIconClickListener(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onClick(View v) {
        AppIconClearTask appIconClearTask = null;
        // Record in the result intent that the icon button was pressed
        if (Utils.isKeyListenerEnabled()) {
            Log.i("PdfViewer", this.screen.getScreenName() + " setting intent result to RESULT_CODE_FINISH_BACK (got app icon button)");
            Intent intent = this.screen.getIntent();
            intent.putExtra("FinishActivityResult", 4);
            appIconClearTask = new AppIconClearTask(this);
        }
        RenderView renderView = RenderScreen.getRenderView(this.screen);
        renderView.handleBack(appIconClearTask);
    }
}
