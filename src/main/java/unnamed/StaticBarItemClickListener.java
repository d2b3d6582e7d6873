/*
 * Routes a static bar item click to the bar's menu provider. An open action mode is finished
 * first, and the item is forwarded only when the tapped view is not that mode's anchor, so tapping
 * the anchor again just closes the mode.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

public final class StaticBarItemClickListener implements View.OnClickListener
{
	private QOStaticActionBar bar;
	private int itemId;
	
	public StaticBarItemClickListener(QOStaticActionBar currentBar, int id)
	{
		bar = currentBar;
		itemId = id;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (bar.isActionModeShowing())
		{
			bar.finishActionMode();
			if (bar.actionMode != null && bar.actionMode.anchor.getId() != v.getId() 
					&& bar.menuProvider != null)
			{
				bar.menuProvider.onItemClick(itemId);
			}
		}
		else
		{
			if (bar.menuProvider != null)
			{
				bar.menuProvider.onItemClick(itemId);
			}
		}
	}
}
