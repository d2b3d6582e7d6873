package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class UpdateTask implements Runnable {
    private Quicksheet quicksheet;

    public UpdateTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Delegates to the static takeScreenshotDirect with the stored quicksheet.
        Quicksheet.takeScreenshotDirect(this.quicksheet);
    }
}
