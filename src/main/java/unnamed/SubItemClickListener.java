/*
 * Toggles the sub-toolbar for an item with sub-entries. An open sub-toolbar is closed first, and a
 * new one opens unless the open one's anchor has the tapped view's id, so a second tap on the same
 * item just closes it.
 */
package unnamed;

import android.view.View;

final class SubItemClickListener implements View.OnClickListener
{
	private ItemToolbar	owner;
	private int	itemId;
	
	SubItemClickListener(ItemToolbar toolbar, int itemId)
	{
		owner = toolbar;
		this.itemId = itemId;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (owner.isSubToolbarShowing())
		{
			owner.subToolbar.dismiss();
			if (owner.subToolbar == null || owner.subToolbar.anchor.getId() == v.getId())
			{
				return;
			}
		}
		owner.showSubToolbar(itemId, v);
	}
}
