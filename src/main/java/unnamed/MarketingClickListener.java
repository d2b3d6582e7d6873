/*
 * Maps a tapped row of the home screen's marketing list to an action by its position. Positions 0
 * and 1 read a page address from string resources and open it. Position 2 starts a store intent
 * built from this app's package name. Any other position does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.home_screen.HomeActivity;
import com.lormelio.mx.home_screen.MarketingView;
import com.qo.android.R;

/**
 * The home screen's marketing row: About and Support open their web pages in the browser,
 * Explore opens the suite's page in the app store.
 */
public final class MarketingClickListener implements AdapterView.OnItemClickListener {
    private final MarketingView view;
    private final Activity activity;

    public MarketingClickListener(MarketingView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
        switch (position) {
            case 0:
                openPage(this.activity.getString(R.string.about_url));
                break;
            case 1:
                openPage(this.activity.getString(R.string.support_url));
                break;
            case 2:
                CommonUtils.startActivitySafely(this.activity,
                        IoUtils.createMarketIntent(this.activity.getPackageName()));
                break;
            default:
                break;
        }
    }

    /**
     * Inside a HomeActivity the bare address goes to its own openBrowser. Any other activity gets
     * a VIEW intent for the address with the version parameter appended.
     */
    private void openPage(String url) {
        if (this.activity instanceof HomeActivity) {
            ((HomeActivity) this.activity).openBrowser(url);
        } else {
            CommonUtils.startActivitySafely(this.activity,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url + AndroidVersion.getVersionParam())));
        }
    }
}
