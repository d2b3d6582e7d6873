/*
 * On a click, raises the panel if it is attached to its frame. It then posts panelRunnable to move
 * the panel to its resting place, but only when showContent returns true.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

public final class ReplacePanelClickListener implements View.OnClickListener
{
	private ReplacePanel panel;

	public ReplacePanelClickListener(ReplacePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		if (ReplacePanel.isAttachedToFrame(panel))
		{
			panel.bringToFront();
			AppLog.logVerbose("TESTPOINT: replace bar is shown");
		}
		if (panel.showContent())
		{
			panel.post(panel.panelRunnable);
		}
	}
}
