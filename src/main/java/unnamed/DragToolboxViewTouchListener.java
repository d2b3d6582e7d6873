/*
 * Returns true for every event. This consumes all touches on the view it is attached to, so that
 * view's own onTouchEvent never gets them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView;

public final class DragToolboxViewTouchListener implements View.OnTouchListener
{
	private DragToolboxView view;

	public DragToolboxViewTouchListener(DragToolboxView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
