package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Hears when the soft keyboard has been shown for the text box editor, and then (after the
 * window has been laid out again) scrolls the edited text into view.
 */
public final class SoftInputResultReceiver extends ResultReceiver {
    /** The editor whose text is kept in view. */
    public final InplaceTextEditor a;

    public SoftInputResultReceiver(InplaceTextEditor editor) {
        super(new Handler(Looper.getMainLooper()));
        this.a = editor;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The keyboard takes its room only after the next layout, so the scroll waits for it.
        a.owner.view.postDelayed(new ScrollUpdateTask(this), 300);
    }
}
