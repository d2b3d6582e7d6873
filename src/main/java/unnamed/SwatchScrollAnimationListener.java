/*
 * Holds a layout, a flag and an index fixed at construction; when the flag is set, onAnimationEnd
 * calls SwatchColorPickerLayout.scrollToIndex with that index, otherwise the end does nothing.
 * Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerLayout;

/**
 * Scrolls the swatch picker to the target index once the animation ends, if requested.
 */
public final class SwatchScrollAnimationListener implements Animation.AnimationListener
{
    private boolean scrollOnEnd;
    private SwatchColorPickerLayout layout;
    private int targetIndex;

    public SwatchScrollAnimationListener(SwatchColorPickerLayout swatchColorPickerLayout, boolean z, int i) {
        this.layout = swatchColorPickerLayout;
        this.scrollOnEnd = z;
        this.targetIndex = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.scrollOnEnd) {
            SwatchColorPickerLayout.scrollToIndex(this.layout, this.targetIndex);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
