package unnamed;

import android.content.DialogInterface;

/** OK of the picture resize dialog: hands the chosen size and rotation on to the dialog's target. */
final class ResizeConfirmListener implements DialogInterface.OnClickListener {
    private final ImageResizeDialog owner;

    ResizeConfirmListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.previewState != null) {
            owner.previewState.setTransform(owner.sizeState);
        }
        dialog.dismiss();
    }
}
