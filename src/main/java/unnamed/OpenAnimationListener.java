/*
 * Animation callback for a tapped grid tile. When the full-screen animation ends, it opens the
 * tile's document through MultiDocumentViewActivity.openInLormelio and finishes the switcher
 * activity. The start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

final class OpenAnimationListener implements Animation.AnimationListener {

    private GridItemSelectListener owner;

    private DocumentRecord document;

    OpenAnimationListener(GridItemSelectListener gridItemSelectListener, DocumentRecord record) {
        owner = gridItemSelectListener;
        document = record;
        return;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MultiDocumentViewActivity.openInLormelio(owner.activity, document.documentUri);
        owner.activity.finish();
        return;

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing
    }
}
