package unnamed;

import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;

public final class ToolbarScrollAction implements HideCallback
{

	private BaseFormatTabletToolbox toolbox;

	public ToolbarScrollAction(BaseFormatTabletToolbox toolbox)
	{
		this.toolbox = toolbox;
		return;
	}

	/**
	 * Hides the numbering picker when the picker asks its host to hide it.
	 */
	@Override
	public final void execute()
	{
		this.toolbox.hideListPicker();
		return;
	}
}
