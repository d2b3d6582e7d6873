/*
 * Follows a ReplacePanel slide animation: the panel is ANIMATING while it runs and READY when it
 * ends. At the end the content view is set to GONE if the panel is marked opened, and the handle
 * is updated.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

public final class ReplacePanelAnimationListener implements Animation.AnimationListener
{
	private ReplacePanel panel;

	public ReplacePanelAnimationListener(ReplacePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		ReplacePanel.setState(panel, ReplacePanel.State.ANIMATING);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Runs the same finishing steps as the zero-duration branch of ReplacePanelSettleRunnable.
		ReplacePanel.setState(panel, ReplacePanel.State.READY);
		if (ReplacePanel.isOpened(panel))
		{
			ReplacePanel.getContentView(panel).setVisibility(View.GONE);
		}
		ReplacePanel.updateHandle(panel);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
