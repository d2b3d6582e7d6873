package unnamed;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

/**
 * The menu that does basic document handling.
 * 
 */
public final class QuickwordSaveMenu extends ActionMenu
{
    private Quickword quickword;

    /**
     * Constructs the menu.
     *
     * @param quickword The parent application.
     * @param activity  The parent activity.
     * @param type      Type of the menu (popup or options menu)
     */
    public QuickwordSaveMenu(Quickword quickword, OfficeActivity activity, int type)
    {
        super(activity, type);
        this.quickword = quickword;

        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onClose() 
    {
        Quickword.clearAsrFile(quickword);

        super.onClose();

        return;
    }

    /**
     * Does "save".
     */
    @Override
    protected final void onSave() 
    {
        hideMenu();

        actionHandler.performAction(ResourceIds.getId("menu_quickword_save"));

        return;
    }

    /**
     * Does "save as"
     */
    @Override
    protected final void onSaveAs()
    {
        hideMenu();

        actionHandler.performAction(ResourceIds.getId("menu_quickword_save_as"));

        return;
    }
}
