/*
 * Ends a replace-all run. Each non-null replace listener gets onReplaceEnd, a count of zero also
 * sends not-found to the progress listeners, and every progress listener then gets the count
 * together with the current selection.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ReplaceAllAction;

import java.util.Iterator;
import java.util.Set;

final class ReplaceAllCallback implements ReplaceAllAction.Callback {
	private Replacer replacer;
	
	ReplaceAllCallback(final Replacer replacer)
	{
	    this.replacer = replacer;
	}
	
	@Override
	public final void onReplaceAllDone(int count)
	{
	    final Replacer replacer = this.replacer;
	    final Set<ReplaceListener> listeners = replacer.replaceListeners;

	    if (listeners != null && listeners.size() > 0)
	    {
	      Iterator<ReplaceListener> iterator = listeners.iterator();
	      while (iterator.hasNext())
	      {
	        ReplaceListener listener = iterator.next();
	        if (listener != null)
	        {
	          listener.onReplaceEnd();
	        }
	      }
	    }
	    
	    // Zero arrives here directly from the click listener when no cell matched.
	    if (count == 0)
	    {
	      replacer.notifyNotFound();
	    }
	    replacer.notifyProgress(replacer.sheet.getSelectionColumn(), replacer.sheet.getSelectionRow(), count);
	  }
}
