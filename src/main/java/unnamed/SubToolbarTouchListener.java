/*
 * Closes an open sub-toolbar as soon as the toolbar's scroller is dragged and consumes that move
 * event; other touches reach the scroller as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SubToolbarTouchListener implements View.OnTouchListener
{
	private ItemToolbar	owner;
	
	SubToolbarTouchListener(ItemToolbar toolbar)
	{
		owner = toolbar;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE && owner.isSubToolbarShowing())
		{
			owner.subToolbar.dismiss();
			return true;
		}
		return false;
	}
}
