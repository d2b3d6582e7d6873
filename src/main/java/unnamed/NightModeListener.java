package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Choice listener of the night mode menu: closes the menu and sends the chosen mode (0 normal,
 * 1 and 2 the night modes, in the order of the "night_modes" array) to the receiver.
 */
public final class NightModeListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final ResultReceiver receiver;

    public NightModeListener(Context context, ResultReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The receiver fills in the colours for mode 0, so it always gets a bundle.
        receiver.send(which, new Bundle());
    }
}
