/*
 * Feeds a grid of swatch cells, one per entry of the picker view's colors array, building each
 * cell lazily in getView and keeping it in a position-indexed cache. getItem returns only cached
 * cells, so it yields null for positions not yet built, and notifyDataSetChanged empties the cache
 * so cells are rebuilt with the current colors.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorViewItem;

import java.util.ArrayList;

/**
 * Adapter that creates and caches one swatch cell per color of the picker view.
 */
public final class SwatchColorAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<View> cachedViews = new ArrayList<View>();
    private SwatchColorPickerView view;

    public SwatchColorAdapter(SwatchColorPickerView swatchColorPickerView, Context context) {
        this.view = swatchColorPickerView;
        this.context = context;
    }

    /**
     * Returns null for any position beyond the cache, and also for gaps that getView padded with
     * null.
     */
    public final View getCachedView(int i) {
        if (i >= this.cachedViews.size()) {
            return null;
        }
        return this.cachedViews.get(i);
    }

    @Override
    public final int getCount() {
        return this.view.colors.length;
    }

    @Override
    public final Object getItem(int i) {
        return getCachedView(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (i < 0) {
            return null;
        }
        // A cell is built only when none is cached. The new cell is stored at its position in the
        // cache.
        if (i >= this.cachedViews.size() || this.cachedViews.get(i) == null) {
            SwatchColorViewItem swatchColorViewItem = new SwatchColorViewItem(this.context, -1, ResourceIds.drawable("sm_tbox_color_picker_cell"), ResourceIds.drawable("sm_tbox_color_picker_cell_mask"));
            swatchColorViewItem.setColor(this.view.colors[i]);
            swatchColorViewItem.refreshDrawableState();
            // Pads the list with nulls up to position i so set can't go out of range; e.g. a cache
            // of size 2 asked for position 4 grows to 5 entries, with nulls at 2 and 3.
            while (this.cachedViews.size() <= i) {
                this.cachedViews.add(null);
            }
            this.cachedViews.set(i, swatchColorViewItem);
        }
        return this.cachedViews.get(i);
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.cachedViews.clear();
    }
}
