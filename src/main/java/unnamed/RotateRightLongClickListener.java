package unnamed;

import android.view.View;

/**
 * Long press on the rotate-right button of the picture resize dialog: keeps turning the picture
 * right (one degree more) every 50 ms while the button stays pressed.
 */
final class RotateRightLongClickListener implements View.OnLongClickListener {
    private static final long REPEAT_DELAY = 50L;
    private final ImageResizeDialog owner;

    RotateRightLongClickListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isPressed()) {
                    ImageResizeDialog.incrementAngle(owner);
                    view.postDelayed(this, REPEAT_DELAY);
                }
            }
        });
        return true;
    }
}
