package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

/**
 * {@link HideCallback} that hides the toolbox.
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
		// Runs when the HideCallback fires; hiding is left entirely to the toolbox.
		toolbox.hideToolbox();
	}
}
