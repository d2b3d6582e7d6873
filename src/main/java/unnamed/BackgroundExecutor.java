package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A sheet's background worker: runs its refresh and save tasks one after another off the UI thread. */
public final class BackgroundExecutor {

    /** The sheet the tasks work on. */
    public final SpreadsheetController controller;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BackgroundExecutor(SpreadsheetController controller) {
        this.controller = controller;
    }
}
