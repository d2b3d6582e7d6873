/*
 * Moves a ReplacePanel to a resting position after a fling, a release or a click. After a fling,
 * the sign of the recorded velocity sets whether the panel counts as opened. After a drag, the end
 * nearer the finger wins. The duration is the full animation time scaled by distance over content
 * size. Offsets are then cleared, and the panel either finishes at once or starts a
 * TranslateAnimation whose listener finishes it.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

public final class ReplacePanelSettleRunnable implements Runnable
{
	private ReplacePanel panel;

	public ReplacePanelSettleRunnable(ReplacePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
		{
			ReplacePanel.getMinOffset();
			// Example: velocity 500 gives opened false; -500 or 0 gives opened true.
			ReplacePanel.setOpened(panel, !(ReplacePanel.getLastPosition(panel) > 0.0F));
		}
		
		int startX = 0, startY = 0, endX = 0, endY = 0, duration;
		if (ReplacePanel.getPanelOrientation(panel) == 1)
		{
			int ch = ReplacePanel.getContentHeight(panel);
			// Not opened means travel from -ch to 0; opened means travel from 0 to -ch.
			if (!ReplacePanel.isOpened(panel))
			{
				ReplacePanel.getMinOffset();
				startY = -ch;
				endY = 0;
			}
			else
			{
				ReplacePanel.getMinOffset();
				endY = -ch;
				startY = 0;
			}
			if (ReplacePanel.getState(panel) == ReplacePanel.State.TRACKING)
			{
				float diffStart = Math.abs(ReplacePanel.getOffsetY(panel) - startY);
				float diffEnd = Math.abs(ReplacePanel.getOffsetY(panel) - endY);
				// the panel settles towards the nearer of the two positions
				if (diffStart < diffEnd)
				{
					// Example: ch 200, not opened, so start -200 and end 0. With offsetY -150,
					// diffStart 50 is less than diffEnd 150, so the flag flips and the end becomes
					// -200, and the panel slides back to where it came from. The start then
					// becomes -150.
					ReplacePanel.setOpened(panel, !ReplacePanel.isOpened(panel));
					endY = startY;
				}
				startY = (int) ReplacePanel.getOffsetY(panel);
			}
			else if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
			{
				startY = (int) ReplacePanel.getOffsetY(panel);
			}
			if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
			{
				ReplacePanel.isLegacyMode();
			}
			// Integer arithmetic: duration 300, distance 50 and ch 200 give 75 ms. A short
			// distance can truncate to 0, which takes the immediate branch below.
			duration = ReplacePanel.getAnimationDuration(panel) * Math.abs(endY - startY)
					/ ReplacePanel.getContentHeight(panel);
			startX = endX = 0;
		}
		else
		{
			int cw = ReplacePanel.getContentWidth(panel);
			if (!ReplacePanel.isOpened(panel))
			{
				ReplacePanel.getMinOffset();
				startX = cw;
				endX = 0;
			}
			else
			{
				ReplacePanel.getMinOffset();
				startX = 0;
				endX = cw;
			}
			if (ReplacePanel.getState(panel) == ReplacePanel.State.TRACKING)
			{
				float diffStart = Math.abs(ReplacePanel.getOffsetX(panel) - startX);
				float diffEnd = Math.abs(ReplacePanel.getOffsetX(panel) - endX);
				// the panel settles towards the nearer of the two positions
				if (diffStart < diffEnd)
				{
					ReplacePanel.setOpened(panel, !ReplacePanel.isOpened(panel));
					endX = startX;
				}
				startX = (int) ReplacePanel.getOffsetX(panel);
			}
			else if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
			{
				startX = (int) ReplacePanel.getOffsetX(panel);
			}
			if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
			{
				ReplacePanel.isLegacyMode();
			}
			duration = ReplacePanel.getAnimationDuration(panel) * Math.abs(endX - startX)
					/ ReplacePanel.getContentWidth(panel);
			startY = endY = 0;
		}
		// The return value of setOffsetY is passed to setOffsetX. The drag position now lives in
		// the animation's start coordinates instead of the offsets.
		ReplacePanel.setOffsetX(panel, ReplacePanel.setOffsetY(panel, 0.0F));
		// No animation runs here to call back, so the READY state, content visibility and handle
		// are set right away.
		if (duration == 0)
		{
			ReplacePanel.setState(panel, ReplacePanel.State.READY);
			if (ReplacePanel.isOpened(panel))
			{
				ReplacePanel.getContentView(panel).setVisibility(View.GONE);
			}
			ReplacePanel.updateHandle(panel);
		}
		else
		{
			TranslateAnimation anim = new TranslateAnimation(startX, endX, startY, endY);
			anim.setDuration(duration);
			anim.setAnimationListener(ReplacePanel.getAnimationListener(panel));
			// Lets the animation's fillBefore setting take effect.
			anim.setFillEnabled(true);
			if (ReplacePanel.getState(panel) == ReplacePanel.State.FLYING)
			{
				ReplacePanel.isLegacyMode();
			}
			ReplacePanel.getInterpolator();
			panel.startAnimation(anim);
		}
	}
}
