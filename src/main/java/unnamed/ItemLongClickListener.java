/*
 * Long-click listener that shows the ItemToolbar tooltip for one item id and always reports the
 * press as consumed, so no click follows it.
 */
package unnamed;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener
{
	private ItemToolbar	owner;
	private int	itemId;
	
	ItemLongClickListener(ItemToolbar toolbar, int itemId)
	{
		owner = toolbar;
		this.itemId = itemId;
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		owner.showItemTooltip(itemId);
		return true;
	}
}
