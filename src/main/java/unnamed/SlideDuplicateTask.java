/*
 * Starts a slide duplication. It exits text editing when a shape is selected or text is being
 * edited, and it wraps a SlideDuplicateWorker in a thread named "insert". It then stores a
 * progress dialog holding that thread on the action as its session, shows it, sets its message and
 * calls start.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;

public final class SlideDuplicateTask implements Runnable
{
	final int index;
	final SlideDuplicateAction action;
	final SlideshowModel slideEditor;
	private Quickpoint quickpoint;
	
	public SlideDuplicateTask(final SlideDuplicateAction action, final Quickpoint quickpoint, final SlideshowModel slideEditor, final int index)
	{
		this.action = action;
		this.quickpoint = quickpoint;
		this.slideEditor = slideEditor;
		this.index = index;
	}
	
	@Override
	public final void run()
	{
		if (this.quickpoint.isShapeSelected() || this.quickpoint.isTextEditing())
		{
			this.quickpoint.exitTextEditing();
		}
		final Runnable runnable = new SlideDuplicateWorker(this);
		final Thread thread = new Thread(runnable, "insert");
		// The session is stored on the action before show and start, because when the worker ends
		// it dismisses whatever getSession returns.
		SlideDuplicateAction.setSession(action, new SlideDuplicateProgressDialog(this, quickpoint, quickpoint.getString(ResourceIds.getResourceId("inserting_slide")), thread));
		SlideDuplicateAction.getSession(action).show();
		SlideDuplicateAction.getSession(action).setMessage(quickpoint.getString(ResourceIds.getResourceId("insert_slide")));
		SlideDuplicateAction.getSession(action).start();
	}
}
