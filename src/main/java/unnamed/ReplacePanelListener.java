/*
 * Notified when a ReplacePanel is shown or hidden, with that panel.
 */
package unnamed;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

public interface ReplacePanelListener
{
	public void onPanelShown(ReplacePanel panel);

	public void onPanelHidden(ReplacePanel panel);
}
