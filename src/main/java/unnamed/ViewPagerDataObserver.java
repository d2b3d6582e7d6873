/*
 * Adapter observer that makes the pager rebuild on both change and invalidation notifications by
 * calling its dataSetChanged method.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

public final class ViewPagerDataObserver extends DataSetObserver {

    private ViewPager pager;

    private ViewPagerDataObserver( ViewPager pager ) {
        this.pager = pager;
    }

    public ViewPagerDataObserver( ViewPager pager, byte unused ) {
        this(pager);
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }

}
