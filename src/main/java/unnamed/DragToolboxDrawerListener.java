/*
 * Relays SlidingDrawer events to the listener lists held by a DragToolboxView. A close notifies
 * each listener from getStateListeners, and an open notifies each listener from
 * getActionListeners. A scroll start notifies each listener from getScrollListeners. Each list is
 * cast to the listener type the event needs.
 */
package unnamed;

import android.widget.SlidingDrawer;

import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView;

import java.util.ArrayList;

public final class DragToolboxDrawerListener implements SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener,
		SlidingDrawer.OnDrawerScrollListener
{
	private DragToolboxView view;

	private DragToolboxDrawerListener(DragToolboxView view)
	{
		this.view = view;
	}

	public DragToolboxDrawerListener(DragToolboxView view, byte accessMarker)
	{
		this(view);
	}

	@Override
	public void onDrawerClosed()
	{
		for (ToolboxClosedListener listener : (ArrayList<ToolboxClosedListener>) DragToolboxView.getStateListeners(view))
		{
			listener.onClosed();
		}
		// Logged only after every close listener has run.
		AppLog.logVerbose("TESTPOINT: Toolbox is closed");
	}

	@Override
	public void onDrawerOpened()
	{
		for (ToolboxOpenedListener listener : (ArrayList<ToolboxOpenedListener>) DragToolboxView.getActionListeners(view))
		{
			listener.onOpened();
		}
	}

	@Override
	public void onScrollEnded()
	{
		for (Object listener : DragToolboxView.getScrollListeners(view))
		{
		}
	}

	@Override
	public void onScrollStarted()
	{
		for (ToolboxScrollListener listener : (ArrayList<ToolboxScrollListener>) DragToolboxView.getScrollListeners(view))
		{
			listener.onScrollStarted();
		}
	}
}
