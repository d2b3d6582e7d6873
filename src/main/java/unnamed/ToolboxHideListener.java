package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

/**
 * {@link HideCallback} of the colour picker: brings the toolbox back to its tabs.
 */
public final class ToolboxHideListener implements HideCallback
{
	private BaseDragToolbox toolbox;

	public ToolboxHideListener(BaseDragToolbox toolbox)
	{
		this.toolbox = toolbox;
	}

	@Override
	public void execute()
	{
		// The colour picker is done: the toolbox goes back to its tabs.
		toolbox.hideColorPicker();
	}
}
