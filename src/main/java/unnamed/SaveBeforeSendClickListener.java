/*
 * Dialog button handler that ignores which button was pressed. It asks the screen's RenderView to
 * write the document, passing false and 2.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;

public final class SaveBeforeSendClickListener implements DialogInterface.OnClickListener {
    private RenderScreen screen;

    public SaveBeforeSendClickListener(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RenderView view = RenderScreen.getRenderView(this.screen);
        view.writeDocument(false, 2);
    }
}
