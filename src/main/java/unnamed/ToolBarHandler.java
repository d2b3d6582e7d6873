package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qo.android.am.pdflib.app.ToolBar;

/**
 * Hides the PDF viewer's zoom tool bar when its message 1 (the auto-hide timer) arrives.
 */
public final class ToolBarHandler extends Handler {
    private final ToolBar toolBar;

    public ToolBarHandler(ToolBar toolBar, byte unused) {
        super(Looper.getMainLooper());
        this.toolBar = toolBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            toolBar.setControlsVisible(false);
        }
    }
}
