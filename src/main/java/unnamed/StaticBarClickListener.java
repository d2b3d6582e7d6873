/*
 * Forwards a click to the static action bar's current click listener, passing the stored action
 * view rather than the clicked one. Nothing happens when the bar has no listener.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

public final class StaticBarClickListener implements View.OnClickListener
{
	private QOStaticActionBar bar;
	private View actionView;
	
	public StaticBarClickListener(QOStaticActionBar currentBar, View actionView)
	{
		bar = currentBar;
		this.actionView = actionView;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (QOStaticActionBar.getClickListener(bar) != null)
		{
			QOStaticActionBar.getClickListener(bar).onClick(actionView);
		}
	}
}
