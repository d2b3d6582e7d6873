package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Callback that refreshes the menu items when showing and hiding.
 */
public final class QuickwordRefresher implements SelectionCallback
{
    private Quickword quickword;

    /**
     * Constructs the selection callback.
     *
     * @param quickword  The parent application.
     */
    public QuickwordRefresher(Quickword quickword)
    {
        this.quickword = quickword;
        return;
    }

    @Override
    public final void onShow()
    {
        quickword.refreshMenuItems();
        return;
    }

    @Override
    public final void onHide()
    {
        if (quickword.spellChecker.isEnabled())
        {
            quickword.recheckSpelling();
        }
        quickword.refreshMenuItems();
        return;
    }
}
