package unnamed;

import android.content.DialogInterface;

/** "Continue" on the upgrade notice: goes on to the service list. */
public final class ContinueClickListener implements DialogInterface.OnClickListener {

    private final AccountChangeListener listener;

    public ContinueClickListener(AccountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.openServiceList();
    }
}
