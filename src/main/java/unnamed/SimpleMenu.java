package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * A document menu of an office activity with a save item: the subclass says what saving does;
 * the items are carried out through the activity's menu handling.
 */
public abstract class SimpleMenu {

    /** Carries out a menu item by its id. */
    public interface ActionHandler {
        void performAction(int itemId);
    }

    protected final OfficeActivity activity;

    /** Hands the menu items to the activity's options-menu handling. */
    protected final ActionHandler actionHandler = new ActionHandler() {
        @Override
        public void performAction(int itemId) {
            activity.handleOptionsItem(itemId);
        }
    };

    public SimpleMenu(OfficeActivity activity) {
        this.activity = activity;
    }

    /** Closes the activity's options menu. */
    protected final void hideMenu() {
        activity.closeOptionsMenu();
    }

    /** Saves the document. */
    protected abstract void onSave();

    /** Closes the menu and the document's activity. */
    protected void onClose() {
        hideMenu();
        activity.finish();
    }
}
