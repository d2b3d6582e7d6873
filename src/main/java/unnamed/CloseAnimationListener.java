/*
 * Animation callback that GridItemSelectListener uses when the tapped tile holds the default data
 * string. Only the end event matters, and it acts on the owner's activity.
 */
package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * Dismisses the switcher and finishes the activity once the animation ends.
 */
final class CloseAnimationListener implements Animation.AnimationListener {

    private GridItemSelectListener owner;

    CloseAnimationListener(GridItemSelectListener listener) {
        owner = listener;
        return;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The switcher is dismissed before the activity is finished.
        MultiDocumentViewActivity.dismissSwitcher(owner.activity);
        owner.activity.finish();
    }
}
