package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.net.URISyntaxException;

public final class SupportLinkListener implements View.OnClickListener
{
  private Activity activity;
  
  public SupportLinkListener(Activity hostActivity)
  {
    this.activity = hostActivity;
  }
  
  public final void onClick(View v)
  {
    try
    {
      String str = this.activity.getString(ResourceIds.stringId("support_url"));
      if (!str.startsWith("http")) {
        str = "http://" + str;
      }
      ActivityLauncher.launch(this.activity, Intent.getIntent(str + SupportInfo.urlSuffix()));
      return;
    }
    catch (URISyntaxException e)
    {
      AppLog.logException("failed to open browser in AlertDialog : ", e);
    }
  }
}
