/*
 * When refreshed, unregisters itself from the owner action's quicksheet and then sets that
 * action's undone flag.
 */
package unnamed;

import com.qo.android.quicksheet.actions.InsertSheetAction;

final class InsertSheetCompleteListener implements Refreshable3 {

    private InsertSheetTask owner;

    InsertSheetCompleteListener(final InsertSheetTask owner) {
        this.owner = owner;
    }

    public final void refresh() {
        InsertSheetAction.getQuicksheet(owner.action).removeListener(this);
        owner.action.undone = true;
    }
}
