/*
 * Body of the insertion thread. It calls onStart2, then insertImage with the action's theme name,
 * the task's index and the slide type, then onSlideChanged(index). It dismisses the session if one
 * is present and notifies the action.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;

final class SlideInsertWorker implements Runnable
{
	private SlideInsertTask outer;
	
	SlideInsertWorker(final SlideInsertTask outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void run()
	{
		this.outer.slideEditor.callbacks.onStart2();
		this.outer.slideEditor.insertImage(SlideInsertAction.getThemeName(this.outer.action), this.outer.index, SlideInsertAction.getSlideType(this.outer.action));
		this.outer.slideEditor.callbacks.onSlideChanged(this.outer.index);
		if (SlideInsertAction.getSession(outer.action) != null)
		{
			SlideInsertAction.getSession(outer.action).dismiss();
		}
		this.outer.action.notifyFinished();
	}
}
