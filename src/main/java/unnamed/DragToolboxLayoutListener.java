/*
 * Passes each toolbox open, close, drag-start and drag-end event on to the matching static handler
 * of DragToolboxLayout.
 */
package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxLayout;

/**
 * Forwards the state changes dispatched by the drag toolbox to {@link DragToolboxLayout}.
 */
public final class DragToolboxLayoutListener implements ToolboxClosedListener, ToolboxDragStartListener, ToolboxOpenedListener, ToolboxDragEndListener
{
	private DragToolboxLayout layout;

	private DragToolboxLayoutListener(DragToolboxLayout layout)
	{
		this.layout = layout;
	}

	/**
	 * Delegates to the private constructor.
	 */
	public DragToolboxLayoutListener(DragToolboxLayout layout, byte accessMarker)
	{
		this(layout);
	}

	@Override
	public void onDragEnd()
	{
		DragToolboxLayout.onToolboxDragEnded();
	}

	@Override
	public void onClosed()
	{
		DragToolboxLayout.onToolboxClosed();
	}

	@Override
	public void onDragStart()
	{
		DragToolboxLayout.onToolboxDragStarted();
	}

	@Override
	public void onOpened()
	{
		DragToolboxLayout.onToolboxOpened();
	}
}
