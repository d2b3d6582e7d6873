package unnamed;

import android.view.View;

/** Rotate-right button of the picture resize dialog: turns the picture right (one degree more). */
final class RotateRightClickListener implements View.OnClickListener {
    private final ImageResizeDialog owner;

    RotateRightClickListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ImageResizeDialog.incrementAngle(owner);
    }
}
