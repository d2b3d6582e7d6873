package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class DisableToolbarTask implements Runnable {
    private Quicksheet quicksheet;

    public DisableToolbarTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The action items and the home icon are disabled together; EnableToolbarTask turns both back on.
        this.quicksheet.getStaticActionBar().setAllEnabled(false);
        this.quicksheet.getStaticActionBar().setLeftIconEnabled(false);
    }
}
