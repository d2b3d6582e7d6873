/*
 * Calls IoUtils.acceptEula in the background. A returned View is shown through the dispatcher's
 * EULA dialog. Null logs an emergency message, opens the file manager with the wildcard type list
 * and resets the dispatcher's resume count.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qo.android.AsyncTask;
import com.qo.android.lormelio.LormelioDispatcherBase;

public final class ViewLoadFallbackTask
  extends AsyncTask
{
  private LormelioDispatcherBase dispatcher;
  private Activity activity;
  
  public ViewLoadFallbackTask(LormelioDispatcherBase paramLormelioDispatcherBase, Activity paramActivity)
  {
    super();
    this.dispatcher = paramLormelioDispatcherBase;
    this.activity = paramActivity;
  }
  
  protected final Object doInBackground()
  {
    return IoUtils.acceptEula(this.activity);
  }
  
  protected final void onPostExecute(Object paramObject)
  {
    View localView = (View)paramObject;
    super.onPostExecute(localView);
    if (localView != null) {
      LormelioDispatcherBase.showEulaDialog(this.dispatcher, localView, this.activity);
    } else {
      AppLog.logErrorMessage("QO dispatch: emergency start of file picker");
      IoUtils.openFileManager(this.activity, false, FileTypes.wildcardList());
      LormelioDispatcherBase.resetResumeCount(this.dispatcher);
    }
  }
}
