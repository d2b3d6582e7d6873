package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class EnableToolbarTask implements Runnable {
    private Quicksheet quicksheet;

    public EnableToolbarTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The action items and the home icon are re-enabled together; DisableToolbarTask turns both off.
        this.quicksheet.getStaticActionBar().setAllEnabled(true);
        this.quicksheet.getStaticActionBar().setLeftIconEnabled(true);
    }
}
