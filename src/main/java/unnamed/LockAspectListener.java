/*
 * Keeps the resize dialog's lockAspect equal to the checkbox state. Checking also stores width
 * percent minus height percent in lockedDifference; for example, 80 and 60 give 20.
 */
package unnamed;

import android.widget.CompoundButton;

final class LockAspectListener implements CompoundButton.OnCheckedChangeListener {
    private ImageResizeDialog owner;
    LockAspectListener(ImageResizeDialog imageResizeDialog) {
        owner = imageResizeDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            owner.lockedDifference = owner.sizeState.widthPercent - owner.sizeState.heightPercent;
        }
        owner.lockAspect = checked;
    }
}
