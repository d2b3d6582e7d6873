package unnamed;

import android.content.Intent;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class LaunchHomeRunnable
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  private Intent launchIntent;
  
  public LaunchHomeRunnable(LormelioDispatcherBase paramLormelioDispatcherBase, Intent paramIntent)
  {
    this.dispatcher = paramLormelioDispatcherBase;
    this.launchIntent = paramIntent;
  }
  
  public final void run()
  {
    Intent localIntent = new Intent();
    localIntent.putExtras(this.launchIntent);
    localIntent.setClassName(this.dispatcher.getPackageName(), DeviceUtils.isTablet(this.dispatcher.getResources()) ? "com.lormelio.mx.tablet.FileManagerActivity" : "com.lormelio.mx.home_screen.HomeActivity");
    this.dispatcher.startActivity(localIntent);
    this.dispatcher.finish();
  }
}
