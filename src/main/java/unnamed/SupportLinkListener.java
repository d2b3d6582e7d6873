package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.net.URISyntaxException;

public final class SupportLinkListener implements View.OnClickListener
{
  private Activity activity;
  
  public SupportLinkListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  public final void onClick(View paramView)
  {
    try
    {
      String str = this.activity.getString(ResourceIds.stringId("support_url"));
      if (!str.startsWith("http")) {
        str = "http://" + str;
      }
      Activity localActivity = this.activity;
      ActivityLauncher.launch(this.activity, Intent.getIntent(str + SupportInfo.urlSuffix()));
      return;
    }
    catch (URISyntaxException localURISyntaxException)
    {
      AppLog.logException("failed to open browser in AlertDialog : ", localURISyntaxException);
    }
  }
}
