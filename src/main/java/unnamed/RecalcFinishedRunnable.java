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
        // The current viewport is set again and the renderer reset before invalidating, so the
        // view redraws from the recalculated model.
        owner.quicksheet.getSheetViewController().getSheetView().setViewport(owner.quicksheet.getSheetViewController().getSheetView().getViewport());
        owner.quicksheet.getSheetViewController().getSheetView().getRenderer().reset();
        owner.quicksheet.getSheetViewController().invalidate();
        if (new LowMemoryCheck2().isLowMemory())
            ToastCompat.makeText(owner.quicksheet, ResourceIds.getStringId("recalculation_OOM"), 1).show();
    }
}
