package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.am.pdflib.app.ToolBar;

/**
 * Ends the fade of the PDF viewer's zoom tool bar: a faded-out bar is hidden, a faded-in bar
 * starts its 3 second auto-hide timer.
 */
public final class ToolBarAnimationListener implements Animation.AnimationListener {
    private final ToolBar toolBar;
    private final boolean visible;

    public ToolBarAnimationListener(ToolBar toolBar, boolean visible) {
        this.toolBar = toolBar;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visible) {
            ToolBar.getHandler(toolBar).sendEmptyMessageDelayed(1, 3000);
        } else {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
