/*
 * Last UI step that SheetChangeTask posts on success, calling updateFormatState on the Quicksheet
 * after the listeners are refreshed.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeUpdateTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeUpdateTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.quicksheet.updateFormatState();
    }
}
