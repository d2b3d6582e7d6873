/*
 * Handles keys in the restore prompt. Back stores 100 under FinishActivityResult in the hosting
 * Activity's intent, finishes that Activity and consumes the key. Every other key is passed on.
 * The context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class RestoreDialogKeyListener implements DialogInterface.OnKeyListener
{
    private AnnotationEditStore owner;
    private Context context;

    RestoreDialogKeyListener(AnnotationEditStore owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    public final boolean onKey(DialogInterface dialog, int code, KeyEvent event)
    {
        boolean bKeyConsumed = false;
        if (code == KeyEvent.KEYCODE_BACK)
        {
            Activity activity = (Activity) this.context;
            activity.getIntent().putExtra("FinishActivityResult", 100);
            activity.finish();
            bKeyConsumed = true;
        }
        return bKeyConsumed;
    }
}
