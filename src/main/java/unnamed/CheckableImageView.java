/*
 * Adds a checked state to an image view that its drawable, such as a state-list selector, can
 * react to. setChecked refreshes the drawable state only on a real change, and index is a tag set
 * by the caller.
 */
package unnamed;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;

public final class CheckableImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    private boolean checked = false;
    public int index;

    public CheckableImageView (Context context, int index) {
        super(context);
        this.index = index;
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the array.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECKED_STATE);
        }
        return states;
    }

    @Override
    public final void setChecked(boolean b) {
        // Repeated calls with the same value skip the refresh.
        if (this.checked != b) {
            this.checked = b;
            refreshDrawableState();
        }
    }

    @Override
    public final void toggle() {
        setChecked(!this.checked);
    }
}
