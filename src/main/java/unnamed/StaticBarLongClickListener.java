/*
 * Shows the static bar's tooltip for one item on long press and reports the press as consumed, so
 * no click follows it.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

public final class StaticBarLongClickListener implements View.OnLongClickListener
{
	private QOStaticActionBar bar;
	private int itemId;
	
	public StaticBarLongClickListener(QOStaticActionBar currentBar, int itemId)
	{
		bar = currentBar;
		this.itemId = itemId;
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		bar.showItemTooltip(itemId);
		return true;
	}
}
