/*
 * Touch listener for a DragToolboxLayout that returns false, so the event is never consumed and
 * reaches the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxLayout;

public final class DragToolboxLayoutTouchListener implements View.OnTouchListener
{
	private DragToolboxLayout layout;

	public DragToolboxLayoutTouchListener(DragToolboxLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		DragToolboxLayout.isDeprecatedMode();
		return false;
	}
}
