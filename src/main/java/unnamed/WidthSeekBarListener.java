package unnamed;

import android.widget.SeekBar;

/**
 * Seek bar of the picture's width in percent. With the aspect locked the other side follows,
 * keeping the width-minus-height difference recorded when the lock was set; no side goes below 1.
 */
final class WidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ImageResizeDialog owner;

    WidthSeekBarListener(ImageResizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        owner.sizeState.widthPercent = Math.max(1, progress);
        if (owner.lockAspect) {
            owner.sizeState.heightPercent = Math.max(1, owner.sizeState.widthPercent - owner.lockedDifference);
        }
        ImageResizeDialog.syncSeekBars(owner);
        owner.updateLabels();
        owner.previewView.setTransform(owner.sizeState);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
