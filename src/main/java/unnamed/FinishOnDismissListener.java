/*
 * On dialog dismissal, sets result code 0 on the dispatcher and then finishes it. The result is
 * set first, so it is the one delivered when the activity finishes.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishOnDismissListener
  implements DialogInterface.OnDismissListener
{
  private LormelioDispatcherBase dispatcher;
  
  public FinishOnDismissListener(LormelioDispatcherBase activity)
  {
    this.dispatcher = activity;
  }
  
  public final void onDismiss(DialogInterface dialog)
  {
    this.dispatcher.setResult(0);
    this.dispatcher.finish();
  }
}
