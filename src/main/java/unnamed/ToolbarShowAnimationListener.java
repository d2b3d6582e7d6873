/*
 * Animation listener that makes a floating toolbar visible as soon as its show animation starts,
 * so that the animation can be seen. End and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

public final class ToolbarShowAnimationListener implements Animation.AnimationListener {

    private FloatingToolbar toolbar;

    public ToolbarShowAnimationListener(FloatingToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        toolbar.setVisibility(View.VISIBLE);
    }

}
