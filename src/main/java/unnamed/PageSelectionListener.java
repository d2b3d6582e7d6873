/*
 * Keeps the page indicator in step with the ViewPager. When a page is selected, each child of the
 * activity's indicator layout is marked selected only if its index equals the page position. The
 * scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * Page change listener that marks the indicator of the selected page as selected.
 */
public final class PageSelectionListener implements ViewPager.OnPageChangeListener {

    private MultiDocumentViewActivity activity;

    public PageSelectionListener(MultiDocumentViewActivity activity) {
        this.activity = activity;
        return;
    }

    @Override
    public final void onPageSelected(int position) {
        // This assumes one indicator child per page, in page order. Worked example: with 3
        // children and position 1, only the middle child is selected.
        for (int i = 0; i < MultiDocumentViewActivity.getIndicatorLayout(activity).getChildCount(); i++) {
            MultiDocumentViewActivity.getIndicatorLayout(activity).getChildAt(i).setSelected(i == position);
        }
        return;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
        return;
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        return;
    }

}
