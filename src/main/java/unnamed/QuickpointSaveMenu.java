package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * An {@link ActionMenu} for Quickpoint documents with save and save as options.
 */
public final class QuickpointSaveMenu extends ActionMenu {
    public QuickpointSaveMenu(OfficeActivity activity, int resourceId) {
        super(activity, resourceId);
    }

    @Override
    protected final void onSave() {
        // The menu is hidden before the host handles the item. Save and save as differ only in the
        // menu id passed.
        hideMenu();
        actionHandler.performAction(ResourceIds.getMenuId("menu_quickpoint_save"));
    }

    @Override
    protected final void onSaveAs() {
        hideMenu();
        actionHandler.performAction(ResourceIds.getMenuId("menu_quickpoint_save_as"));
    }
}
