package unnamed;

/**
 * {@link ToolboxClosedListener} is notified when the drawer of a {@link com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView} is
 * closed.
 */
public interface ToolboxClosedListener
{

	/**
	 * DragToolboxDrawerListener calls this for each listener before logging the closed test point.
	 */
	public void onClosed();
}
