package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

/**
 * {@link HideCallback} that shows the toolbox.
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
		// Although this implements HideCallback, executing it shows the toolbox.
		toolbox.showToolbox();
	}
}
