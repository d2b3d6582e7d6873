package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Accept button of the licence agreement dialog: records the acceptance (preference
 * "eula.accepted" of the "eula" preferences) and lets the dispatcher go on with the launch intent.
 */
public final class EulaAcceptListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public EulaAcceptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsHelper.setBooleanTrue(activity, "eula.accepted", "eula");
        dialog.dismiss();
        if (activity instanceof DispatcherListener) {
            ((DispatcherListener) activity).dispatchIntent();
        }
    }
}
