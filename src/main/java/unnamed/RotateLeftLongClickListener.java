package unnamed;

import android.view.View;

/**
 * Long press on the rotate-left button of the picture resize dialog: keeps turning the picture
 * left (one degree less) every 50 ms while the button stays pressed.
 */
final class RotateLeftLongClickListener implements View.OnLongClickListener {
    private static final long REPEAT_DELAY = 50L;
    private final ImageResizeDialog owner;

    RotateLeftLongClickListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isPressed()) {
                    ImageResizeDialog.decrementAngle(owner);
                    view.postDelayed(this, REPEAT_DELAY);
                }
            }
        });
        return true;
    }
}
