package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

/**
 * Touch listener for the drag toolbox panel that never consumes the event.
 */
public final class DragToolboxTouchListener implements View.OnTouchListener
{
	private BaseDragToolbox toolbox;

	public DragToolboxTouchListener(BaseDragToolbox toolbox)
	{
		this.toolbox = toolbox;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		BaseDragToolbox.isCompact();
		// Returning false leaves the event to the toolbox's own touch handling.
		return false;
	}
}
