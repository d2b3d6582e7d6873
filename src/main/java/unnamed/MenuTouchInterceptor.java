/*
 * Touch interceptor for the toolbar popup that consumes touches outside the popup, so the popup
 * does not handle them; all other touches pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchInterceptor implements View.OnTouchListener
{
	private ItemToolbar	owner;
	
	MenuTouchInterceptor(ItemToolbar toolbar)
	{
		owner = toolbar;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			return true;
		}
		return false;
	}
}
