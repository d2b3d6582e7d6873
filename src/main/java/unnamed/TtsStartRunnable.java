/*
 * Posted by QuickwordTtsListener when speech finishes. It sets the read-aloud menu item back to
 * the start icon, then invalidates the action bar so the change shows.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class TtsStartRunnable implements Runnable 
{
    private QuickwordTtsListener owner;

    TtsStartRunnable(QuickwordTtsListener owner)
    {
        this.owner = owner;
        return;
    }

    @Override
    public final void run()
    {
        Quickword.getStaticActionBar(owner.quickword).setItemIcon(ResourceIds.getId("menu_quickword_tts_start"),
            ResourceIds.getDrawableId("ged_actionbar_tts_icon"));
        Quickword.getActionBarForMenu(owner.quickword).invalidate();
        return;
    }
}
