package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * BackKeyListener
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * container activity
     */
    private OfficeActivity activity;

    /**
     * Default constructor
     * @param host container activity
     */
    public BackKeyListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Called when a hardware key is dispatched to the dialog.
     *
     * @param dialogInterface
     *            The dialog interface the listener is attached to
     * @param keyCode
     *            The code of the key pressed
     * @param event
     *            KeyEvent object containing more detailed information
     *
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public final boolean onKey(final DialogInterface dialogInterface,
                               final int keyCode,
                               final KeyEvent event) {
        // Dismiss the dialog when the back key is released
        final boolean consumed;
        // The dialog reacts only to a non-canceled back key release, so one press dismisses once.
        // Key downs and other keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialogInterface.dismiss();
            // Dismissing the dialog alone is not enough: the activity is also finished through
            // finishViaSuper.
            OfficeActivity.finishViaSuper(activity);
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

}
