/*
 * Animation listener that makes a floating toolbar invisible once its hide animation ends. Start
 * and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

public final class ToolbarHideAnimationListener implements Animation.AnimationListener {

    private FloatingToolbar toolbar;

    public ToolbarHideAnimationListener(FloatingToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the toolbar's layout space, unlike GONE.
        toolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
