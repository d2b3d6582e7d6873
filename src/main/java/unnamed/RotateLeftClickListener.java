package unnamed;

import android.view.View;

/** Rotate-left button of the picture resize dialog: turns the picture left (one degree less). */
final class RotateLeftClickListener implements View.OnClickListener {
    private final ImageResizeDialog owner;

    RotateLeftClickListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ImageResizeDialog.decrementAngle(owner);
    }
}
