/*
 * Serves as the InvocationHandler behind a dynamic proxy that implements ActionMode.Callback,
 * dispatching on the method name. Creating an action mode hides the static action bar and
 * destroying it shows the bar again. Create and prepare return true so the mode proceeds, item
 * clicks return false as unhandled, and every other call returns null.
 */
package unnamed;

import android.view.ActionMode;
import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ActionModeCallbackHandler implements InvocationHandler
{
	private QOStaticActionBar bar;
	private ActionMode.Callback callback;
	
	public ActionModeCallbackHandler(QOStaticActionBar currentBar)
	{
		bar = currentBar;
		callback = null;
	}
	
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args)
	{
		Boolean result = null;
		try
		{
			if (method.getName().equals("onCreateActionMode"))
			{
				bar.setVisibility(View.GONE);
				result = true;
			}
			else if (method.getName().equals("onPrepareActionMode"))
			{
				result = true;
			}
			else if (method.getName().equals("onActionItemClicked"))
			{
				result = false;
			}
			else if (method.getName().equals("onDestroyActionMode"))
			{
				bar.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
		}
		return result;
	}
}
