/*
 * Starts a new intent that carries the given intent's extras. It targets FileManagerActivity on
 * tablets and HomeActivity otherwise, inside the dispatcher's package, then finishes the
 * dispatcher.
 */
package unnamed;

import android.content.Intent;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class LaunchHomeRunnable
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  private Intent launchIntent;
  
  public LaunchHomeRunnable(LormelioDispatcherBase activity, Intent data)
  {
    this.dispatcher = activity;
    this.launchIntent = data;
  }
  
  public final void run()
  {
    Intent homeIntent = new Intent();
    homeIntent.putExtras(this.launchIntent);
    homeIntent.setClassName(this.dispatcher.getPackageName(), DeviceUtils.isTablet(this.dispatcher.getResources()) ? "com.lormelio.mx.tablet.FileManagerActivity" : "com.lormelio.mx.home_screen.HomeActivity");
    this.dispatcher.startActivity(homeIntent);
    this.dispatcher.finish();
  }
}
