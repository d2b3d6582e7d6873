package unnamed;

import android.widget.Scroller;

import java.util.TimerTask;

/**
 * One tick of a fling on the sheet: steps the controller's scroller and scrolls the sheet to its
 * new position on the UI thread; ends itself once the scroller has finished.
 */
final class FlingTask extends TimerTask {

    private final SpreadsheetTouchController controller;

    FlingTask(SpreadsheetTouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final Scroller scroller = controller.scroller;
        if (scroller == null || !scroller.computeScrollOffset()) {
            cancel();
            return;
        }
        final int x = scroller.getCurrX();
        final int y = scroller.getCurrY();
        controller.sheetHost.runOnUi(new Runnable() {
            @Override
            public void run() {
                controller.scrollTo(x, y);
            }
        });
    }
}
