/*
 * Click listener bound to one item id that forwards each click to its ItemToolbar's onItemClicked.
 */
package unnamed;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
	private ItemToolbar	owner;
	private int	itemId;
	
	ItemClickListener(ItemToolbar toolbar, int itemId)
	{
		owner = toolbar;
		this.itemId = itemId;
	}
	
	@Override
	public final void onClick(View v)
	{
		owner.onItemClicked(itemId);
	}
}
