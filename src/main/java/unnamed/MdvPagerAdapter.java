/*
 * Serves a fixed list of fragments to a ViewPager by position, and a null list counts as zero
 * pages. The fragment manager is also kept in a public field.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter serving the MDV grid fragments.
 */
public final class MdvPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public FragmentManager fragmentManager;

    public MdvPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns null when the list is null, but getCount then reports 0, so the pager does not
        // ask for any page.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

}
