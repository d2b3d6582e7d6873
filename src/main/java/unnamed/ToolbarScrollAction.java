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
	 * The scroll is deferred until the hide callback fires.
	 */
	@Override
	public final void execute()
	{
		this.toolbox.performScroll();
		return;
	}
}
