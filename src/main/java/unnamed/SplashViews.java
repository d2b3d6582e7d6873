/*
 * Builds a splash screen: an ImageView showing the application's icon, loaded through the package
 * manager, set as the only content of a translucent dialog with no title bar. The fields keep the
 * activity as context, the icon view and the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * The splash screen's views: a borderless dialog that shows the application's icon.
 */
public final class SplashViews {

    public final Context context;
    public final View contentView;
    public final Dialog dialog;

    public SplashViews(Activity activity) {
        this.context = activity;
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        this.contentView = icon;
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(icon);
    }
}
