package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Angle field of the picture resize dialog: a whole number of degrees from 0 to 359 becomes the
 * rotation of the preview; other text leaves the rotation as it is.
 */
final class AngleTextWatcher implements TextWatcher {
    private final ImageResizeDialog owner;

    AngleTextWatcher(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int angle;
        try {
            angle = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (angle >= 0 && angle < 360) {
            owner.sizeState.rotation = angle;
            owner.previewView.setTransform(owner.sizeState);
        }
    }
}
