package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * A {@link SimpleMenu} for Quickpoint documents with only a save option.
 */
public final class QuickpointSaveOnlyMenu extends SimpleMenu {
    public QuickpointSaveOnlyMenu(OfficeActivity activity) {
        super(activity);
    }

    @Override
    protected final void onSave() {
        // Sends the same save menu id as QuickpointSaveMenu, but without hiding the menu first.
        actionHandler.performAction(ResourceIds.getMenuId("menu_quickpoint_save"));
    }
}
