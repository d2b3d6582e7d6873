/*
 * Click handler bound to one indicator tab. Tapping it switches the activity's ViewPager to the
 * page index fixed at construction.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

public final class PageTabClickListener implements View.OnClickListener {

    private int pageIndex = 0;

    private MultiDocumentViewActivity activity;

    public PageTabClickListener(MultiDocumentViewActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        return;
    }

    @Override
    public final void onClick(View view) {
        MultiDocumentViewActivity.getViewPager(activity).setCurrentItem(pageIndex);
        return;
    }
}
