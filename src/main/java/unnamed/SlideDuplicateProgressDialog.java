/*
 * Progress dialog shown while a slide is duplicated. It is built from a context, a title and the
 * worker thread, and it keeps the task that created it.
 */
package unnamed;

import android.content.Context;

final class SlideDuplicateProgressDialog extends RestoreProgressDialog
{
	private SlideDuplicateTask outer;
	
	SlideDuplicateProgressDialog(final SlideDuplicateTask outer, final Context context, final String s, final Thread thread)
	{
		super(context, s, thread);
		this.outer = outer;
	}
	
	@Override
	public final void onCancel()
	{
	}
}
