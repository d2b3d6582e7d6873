/*
 * Opens a delayed preview when the user taps the cover flow item that is already selected. Each
 * such tap replaces any pending preview with one scheduled 500 ms later, so only the last of
 * several quick taps takes effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.Timer;

public final class ItemClickPreviewListener implements AdapterView.OnItemClickListener {
    private PreviewTask previewTask;
    private Timer timer;
    final FileManagerActivity activity;

    public ItemClickPreviewListener(FileManagerActivity activity2) {
        this.activity = activity2;
        this.timer = new Timer();
        this.previewTask = new PreviewTask(this);
    }

    @Override
    public final synchronized void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        MxFile selectedFile;
        if (adapterView.getSelectedItemPosition() == pos && (selectedFile = this.activity.coverFlow.getFileAt(pos)) != null) {
            // A cancelled Timer accepts no new tasks, and a TimerTask can be scheduled only once,
            // so both are recreated on each tap.
            this.timer.cancel();
            this.timer = new Timer();
            this.previewTask = new PreviewTask(this);
            this.previewTask.setFile(selectedFile);
            this.timer.schedule(this.previewTask, 500);
        }
    }
}
