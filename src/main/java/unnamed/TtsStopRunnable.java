/*
 * Posted by QuickwordTtsListener when speech starts. It gives the same read-aloud menu item the
 * stop icon, then invalidates an action bar so the change is drawn.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class TtsStopRunnable implements Runnable
{
    private QuickwordTtsListener owner; 

    TtsStopRunnable(QuickwordTtsListener owner)
    {
        this.owner = owner;
        return;
    }

    @Override
    public final void run()
    {
        Quickword.getActionBarAlt(owner.quickword).setItemIcon(ResourceIds.getId("menu_quickword_tts_start"),
            ResourceIds.getDrawableId("ged_actionbar_stop_tts"));
        Quickword.getActionBarBackup(owner.quickword).invalidate();
        return;
    }
}
