/*
 * Starts inserting a slide. It exits text editing when a shape is selected or text is being
 * edited, and it puts a SlideInsertWorker on a thread named "insert". It then stores a progress
 * dialog holding that thread as the action's session, shows it, sets its message and calls start.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;

public final class SlideInsertTask implements Runnable
{
	/**
	 * Package-private so the worker can read the index, the action and the editor.
	 */
	final int index;
	final SlideInsertAction action;
	final SlideshowModel slideEditor;
	private Quickpoint quickpoint;
	
	public SlideInsertTask(final SlideInsertAction action, final Quickpoint quickpoint, final SlideshowModel slideEditor, final int index)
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
		final Runnable runnable = new SlideInsertWorker(this);
		final Thread thread = new Thread(runnable, "insert");
		SlideInsertAction.setSession(action, new SlideInsertProgressDialog(this, quickpoint, quickpoint.getString(ResourceIds.getResourceId("inserting_slide")), thread));
		SlideInsertAction.getSession(action).show();
		SlideInsertAction.getSession(action).setMessage(quickpoint.getString(ResourceIds.getResourceId("insert_slide")));
		SlideInsertAction.getSession(action).start();
	}
}
