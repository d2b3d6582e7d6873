/*
 * Maps the save error dialog's choices onto the multi-file run: one skips to the next source, one
 * ends the run, and two restart the current source, one of them with overwrite allowed.
 */
package unnamed;

import com.lormelio.mx.SaveActivity;

final class SaveErrorListener implements DialogActionListener {
    private SaveActivityCallback callback;

    SaveErrorListener(SaveActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        // Skips the failed file: the count advances as it does after a success, but nothing goes
        // to history, and after the last source the result is still RESULT_OK.
        this.callback.controller.replaceConfirmed = false;
        SaveActivity.incrementCount(this.callback.controller.activity);
        if (SaveActivity.getCount(this.callback.controller.activity) < SaveActivity.getSourceUris(this.callback.controller.activity).length) {
            this.callback.controller.startSave(SaveActivity.getSourceUris(this.callback.controller.activity)[SaveActivity.getCount(this.callback.controller.activity)], this.callback.controller.replaceConfirmed);
            return;
        }
        this.callback.controller.activity.setResult(-1);
        this.callback.controller.activity.finish();
    }

    @Override
    public final void onPositive() {
        // Ends the run, leaving any remaining sources unsaved.
        this.callback.controller.activity.finish();
    }

    @Override
    public final void onNeutral() {
        // Retries the same source, with the count unchanged and overwrite permitted.
        this.callback.controller.replaceConfirmed = true;
        this.callback.controller.startSave(SaveActivity.getSourceUris(this.callback.controller.activity)[SaveActivity.getCount(this.callback.controller.activity)], this.callback.controller.replaceConfirmed);
    }

    @Override
    public final void onNegative() {
        // Retries the same source with the flag as it stands, which is false unless an earlier
        // replace choice set it for this file.
        this.callback.controller.startSave(SaveActivity.getSourceUris(this.callback.controller.activity)[SaveActivity.getCount(this.callback.controller.activity)], this.callback.controller.replaceConfirmed);
    }
}
