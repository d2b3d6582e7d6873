/*
 * Reacts to taps on grid tiles. A document tile first plays a full-screen animation, and its
 * listener then either closes the switcher or opens the document. Tiles whose tag is null dismiss
 * the switcher and finish the activity at once.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

public final class GridItemSelectListener implements AdapterView.OnItemClickListener {
    final MultiDocumentViewActivity activity;

    public GridItemSelectListener(MultiDocumentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> mdvGridAdapterView, View view, int positionInGrid, long arg3) {
        // The selected index is recorded before any branching, so it is kept even for tiles
        // without a record.
        MultiDocumentViewActivity.setSelectedItemIndex(activity, positionInGrid);
        DocumentRecord record = (DocumentRecord) view.getTag();
        // MdvGridAdapter tags the add tile and the blank tiles with null, so tapping the enabled
        // add tile ends up in the else branch.
        if (record != null) {
            // Records carrying the default data string only close the switcher; every other record
            // is opened once the animation ends.
            Animation.AnimationListener listener = MultiDocumentViewActivity.isDefaultDataString(record.documentUri)
                    ? new CloseAnimationListener(this)
                    : new OpenAnimationListener(this, record);
            MultiDocumentViewActivity.animateToFullScreen(activity, view, listener);
        } else {
            MultiDocumentViewActivity.dismissSwitcher(activity);
            activity.finish();
        }
    }
}
