package unnamed;

import android.view.View;

/**
 * Defaults capture no view; subclasses override to allow dragging.
 */
class ViewDragCallback
{

	/**
	 * Returns whether the given view can be captured. The default implementation returns false.
	 */
	public boolean canCaptureView(View child, int pointerId)
	{
		return false;
	}

	/**
	 * Returns the drag range of the given view. The default implementation returns 2.
	 */
	public int getViewDragRange(View view)
	{
		return 2;
	}
}
