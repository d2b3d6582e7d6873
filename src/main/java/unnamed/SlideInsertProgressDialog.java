/*
 * Progress dialog for slide insertion. It is built from a context, a title and the worker thread,
 * and it keeps its creating task.
 */
package unnamed;

import android.content.Context;

final class SlideInsertProgressDialog extends RestoreProgressDialog
{
	private SlideInsertTask outer;
	
	SlideInsertProgressDialog(final SlideInsertTask outer, final Context context, final String s, final Thread thread)
	{
		super(context, s, thread);
		this.outer = outer;
	}
	
	@Override
	public final void onCancel()
	{
	}
}
