package unnamed;

import android.content.DialogInterface;

/** Cancel of the picture resize dialog: closes it and leaves the picture as it is. */
final class ResizeCancelListener implements DialogInterface.OnClickListener {
    private final ImageResizeDialog owner;

    ResizeCancelListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
