package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

/**
 * {@link HideCallback} of the bottom bar: brings the toolbox back to its tabs.
 */
public final class ToolboxShowListener implements HideCallback
{
	private BaseDragToolbox toolbox;

	public ToolboxShowListener(BaseDragToolbox toolbox)
	{
		this.toolbox = toolbox;
	}

	@Override
	public void execute()
	{
		// The bottom bar is done: the toolbox goes back to its tabs.
		toolbox.hideListPicker();
	}
}
