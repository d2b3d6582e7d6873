/*
 * Handler that, on any message, hides the view's page indicator; setVisibility(8) is View.GONE, so
 * it also stops taking layout space.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qo.android.am.pdflib.app.RenderView;

public final class ViewHideHandler extends Handler {

    private RenderView view;

    private ViewHideHandler(RenderView view) {
        super();
        this.view = view;
    }

    public ViewHideHandler(RenderView view, byte accessMarker) {
        this(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Skips silently when the view has no indicator yet.
        if (RenderView.getPageIndicator(this.view) != null) {
            RenderView.getPageIndicator(this.view).setVisibility(8);
        }
    }
}
