/*
 * Toggles the bar's action mode for one item. With none open, it starts one at the tapped view.
 * With one open, it finishes it and starts a new one only when a different view was tapped. After
 * each start, the selection listener, if set, is told to close.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

public final class StaticBarMenuClickListener implements View.OnClickListener
{
	private QOStaticActionBar bar;
	private int itemId;
	
	public StaticBarMenuClickListener(QOStaticActionBar currentBar, int id)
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
			if (bar.actionMode != null && bar.actionMode.anchor.getId() != v.getId())
			{
				bar.startActionMode(itemId, v);
				if (bar.selectionListener != null)
				{
					bar.selectionListener.onClose();
				}
			}
		}
		else
		{
			bar.startActionMode(itemId, v);
			if (bar.selectionListener != null)
			{
				bar.selectionListener.onClose();
			}
		}
	}
}
