package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * A document menu with save, save as and close items; its type tells whether it is shown as a
 * popup or as the options menu.
 */
public abstract class ActionMenu extends SimpleMenu {

    protected final int menuType;

    public ActionMenu(OfficeActivity activity, int menuType) {
        super(activity);
        this.menuType = menuType;
    }

    /** Saves the document under a new name. */
    protected abstract void onSaveAs();
}
