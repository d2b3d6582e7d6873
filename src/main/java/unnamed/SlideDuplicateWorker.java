/*
 * Body of the duplication thread. It calls onStart2, then setZoomScale and onSlideChanged with the
 * task's index. It dismisses the session dialog if one is stored, then marks the action finished.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;

final class SlideDuplicateWorker implements Runnable
{
	private SlideDuplicateTask outer;
	
	SlideDuplicateWorker(final SlideDuplicateTask outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void run()
	{
		this.outer.slideEditor.callbacks.onStart2();
		this.outer.slideEditor.setZoomScale(this.outer.index);
		this.outer.slideEditor.callbacks.onSlideChanged(this.outer.index);
		if (SlideDuplicateAction.getSession(outer.action) != null)
		{
			SlideDuplicateAction.getSession(outer.action).dismiss();
		}
		this.outer.action.notifyFinished();
	}
}
