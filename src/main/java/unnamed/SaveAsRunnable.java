package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Queued on the sheet's background executor, so it runs after the model work queued before it;
 * then "save as" is started from the UI thread.
 */
public class SaveAsRunnable implements Runnable {
    private final BackgroundExecutor executor;

    public SaveAsRunnable(BackgroundExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        final Quicksheet activity = executor.controller.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestSaveAs();
                }
            });
        }
    }
}
