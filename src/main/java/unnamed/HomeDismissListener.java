package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.home_screen.HomeActivity;

/**
 * Closes the home screen once the "not enough memory" message is dismissed.
 */
public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    private final HomeActivity activity;

    public HomeDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
