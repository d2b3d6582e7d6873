/*
 * Clears the toolbar's showing flag whenever its popup is dismissed, whatever started the
 * dismissal.
 */
package unnamed;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener
{
	private ItemToolbar	owner;
	
	MenuDismissListener(ItemToolbar toolbar)
	{
		owner = toolbar;
	}
	
	@Override
	public final void onDismiss()
	{
		owner.showing = false;
	}
}
