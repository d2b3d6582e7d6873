package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * OK of the viewer's alert: with finish set, the screen that showed the alert closes.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    private final boolean finish;
    private final Context context;

    public DialogOkListener(boolean finish, Context context) {
        this.finish = finish;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
