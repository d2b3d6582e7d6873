/*
 * Runs on the UI thread to show a prepared preview. It sets the activity's model to the selection
 * and the tapped file, then adds the selection as a panel to the activity's scroll view.
 */
package unnamed;

import com.lormelio.mx.tablet.FileManagerActivity;

final class PreviewDisplayRunnable implements Runnable {
    private PreviewTask task;
    private FileListSelection result;

    PreviewDisplayRunnable(PreviewTask previewTask, FileListSelection previewModel) {
        this.task = previewTask;
        this.result = previewModel;
    }

    @Override
    public final void run() {
        this.task.owner.activity.setModel(this.result, this.task.file);
        FileManagerActivity.getScrollView(this.task.owner.activity).addPanel(this.result, true, false);
    }
}
