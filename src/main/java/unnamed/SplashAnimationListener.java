package unnamed;

import android.view.animation.Animation;

/**
 * Closes the splash dialog when its fade animation ends; the dialog's dismiss listener then goes
 * on with the start.
 */
public final class SplashAnimationListener implements Animation.AnimationListener {

    private final SplashViews views;

    public SplashAnimationListener(SplashViews views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        views.dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
