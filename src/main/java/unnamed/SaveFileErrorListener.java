package unnamed;

import com.lormelio.mx.SaveFileActivity;

final class SaveFileErrorListener implements DialogActionListener {
    /**
     * True when assertions are off for SaveFileActivity; with them on, onStart and onNeutral throw
     * AssertionError instead of finishing.
     */
    private static boolean assertDisabled = (!SaveFileActivity.class.desiredAssertionStatus());
    private SaveFileCallback callback;

    SaveFileErrorListener(SaveFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        if (!assertDisabled) {
            throw new AssertionError();
        }
        this.callback.controller.activity.finish();
    }

    @Override
    public final void onPositive() {
        this.callback.controller.activity.finish();
    }

    @Override
    public final void onNeutral() {
        if (!assertDisabled) {
            throw new AssertionError();
        }
        this.callback.controller.activity.finish();
    }

    @Override
    public final void onNegative() {
        // Retries from scratch, repeating the name, MIME type and size lookup before streaming
        // again.
        this.callback.controller.start();
    }
}
