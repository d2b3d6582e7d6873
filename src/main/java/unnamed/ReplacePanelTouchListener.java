/*
 * Prepares raw touches on a ReplacePanel before its gesture detector sees them; touches are
 * ignored while the panel is ANIMATING. On a down event over hidden content, it records a unit
 * direction: -1 vertically, +1 horizontally. The first later event scales that to the content
 * size, seeds the fling listener with it and negates it, and later events are shifted by it. It
 * always returns false, so the event is never consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

public final class ReplacePanelTouchListener implements View.OnTouchListener
{
	private int offsetX;
	private int offsetY;
	private ReplacePanel panel;
	private boolean dragging;

	public ReplacePanelTouchListener(ReplacePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (ReplacePanel.getState(panel) != ReplacePanel.State.ANIMATING)
		{
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN)
			{
				if (ReplacePanel.isAttachedToFrame(panel))
				{
					panel.bringToFront();
				}
				offsetX = 0;
				offsetY = 0;
				// The offset is set only when the content is hidden. Otherwise both stay 0 and
				// later events are not shifted.
				if (ReplacePanel.getContentView(panel).getVisibility() == View.GONE)
				{
					if (ReplacePanel.getPanelOrientation(panel) == 1)
					{
						ReplacePanel.getMinOffset();
						offsetY = -1;
					}
					else
					{
						ReplacePanel.getMinOffset();
						offsetX = 1;
					}
				}
				dragging = true;
			}
			else
			{
				if (dragging)
				{
					// Example: vertical with contentHeight 200: offsetY -1 becomes -200, the drag
					// handler starts at -200, and later events move down by 200.
					offsetX *= ReplacePanel.getContentWidth(panel);
					offsetY *= ReplacePanel.getContentHeight(panel);
					ReplacePanelFlingListener dragHandler = ReplacePanel.getDragHandler(panel);
					dragHandler.offsetX = offsetX;
					dragHandler.offsetY = offsetY;
					dragging = false;
					offsetX = -offsetX;
					offsetY = -offsetY;
				}
				event.offsetLocation(offsetX, offsetY);
			}

			boolean handled = ReplacePanel.getGestureDetector(panel).onTouchEvent(event);
			// A release the detector did not handle still settles the panel, so a slow drag does
			// not leave it partway.
			if (!handled && action == MotionEvent.ACTION_UP)
			{
				panel.post(panel.panelRunnable);
			}
		}
		return false;
	}
}
