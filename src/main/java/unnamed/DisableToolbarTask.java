package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class DisableToolbarTask implements Runnable {
    private Quicksheet quicksheet;

    public DisableToolbarTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Title and home are disabled together; EnableToolbarTask turns both back on.
        this.quicksheet.getStaticActionBar().setTitleEnabled(false);
        this.quicksheet.getStaticActionBar().setHomeEnabled(false);
    }
}
