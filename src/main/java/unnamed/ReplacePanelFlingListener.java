/*
 * Gesture handling for dragging a ReplacePanel along one axis: vertical when the orientation is 1,
 * horizontal otherwise. onDown resets the drag offsets and shows the content. onScroll adds finger
 * movement to the offset, clamps it and pushes it to the panel. onFling records the velocity and
 * posts the settle runnable.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

public final class ReplacePanelFlingListener implements GestureListener
{
	private ReplacePanel panel;
	/**
	 * Package-visible so ReplacePanelTouchListener can seed the starting offset before scrolling
	 * begins.
	 */
	float offsetX;
	float offsetY;

	public ReplacePanelFlingListener(ReplacePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean onDown()
	{
		offsetX = 0;
		offsetY = 0;
		panel.showContent();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, float velocityX, float velocityY)
	{
		ReplacePanel.setState(panel, ReplacePanel.State.FLYING);
		// Only the sign matters later: the settle runnable treats a positive value as closing and
		// zero or negative as opening.
		ReplacePanel.setLastPosition(panel, ReplacePanel.getPanelOrientation(panel) == 1 ? velocityY : velocityX);
		panel.post(panel.panelRunnable);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		float newOffsetX = 0, newOffsetY = 0;
		ReplacePanel.setState(panel, ReplacePanel.State.TRACKING);
		if (ReplacePanel.getPanelOrientation(panel) == 1)
		{
			// distanceY is the previous position minus the current one, so subtracting it adds the
			// finger's movement. Example: a 30 px drag down gives distanceY -30, and offsetY rises
			// by 30.
			offsetY -= distanceY;
			ReplacePanel.getMinOffset();
			newOffsetY = ReplacePanel.clamp(offsetY, -ReplacePanel.getContentHeight(panel), 0);
		}
		else
		{
			offsetX -= distanceX;
			ReplacePanel.getMinOffset();
			// Horizontal bounds are 0 and contentWidth; vertical ones are -contentHeight and 0.
			// The axis not in use stays 0.
			newOffsetX = ReplacePanel.clamp(offsetX, 0, ReplacePanel.getContentWidth(panel));
		}
		if (newOffsetX != ReplacePanel.getOffsetX(panel) || newOffsetY != ReplacePanel.getOffsetY(panel))
		{
			ReplacePanel.setOffsetX(panel, newOffsetX);
			ReplacePanel.setOffsetY(panel, newOffsetY);
		}
		panel.invalidate();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}
}
