/*
 * Given to merge and unmerge actions; when one finishes it asks the SheetSizeController to
 * schedule a menu update.
 */
package unnamed;

import com.qo.android.quicksheet.actions.HasActionCallback;

final class MergeCallback implements HasActionCallback.Callback {
    private SheetSizeController controller;

    MergeCallback(SheetSizeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onActionDone() {
        this.controller.scheduleMenuUpdate();
    }
}
