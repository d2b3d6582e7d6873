package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Refreshes the sheet view once recalculation has finished.
 */
final class RecalcFinishedRunnable implements Runnable {
    private QuicksheetHandler owner;

    RecalcFinishedRunnable(QuicksheetHandler quicksheetHandler) {
        owner = quicksheetHandler;
    }

    @Override
    public final void run() {
        // The visible range is computed again and the cached cell pictures dropped before invalidating, so the
        // view redraws from the recalculated model.
        owner.quicksheet.getSheetViewController().getTouchController().updateVisibleBounds();
        owner.quicksheet.getSheetViewController().getTouchController().reset();
        owner.quicksheet.getSheetViewController().refresh();
        if (new LowMemoryCheck2().isLowMemory())
            ToastCompat.makeText(owner.quicksheet, ResourceIds.getStringId("recalculation_OOM"), 1).show();
    }
}
