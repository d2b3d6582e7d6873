/*
 * Backs an AdapterView with a list of HomeMenuItem entries held as given. The count and items come
 * straight from the list, each item's id is its position, and getView fills one cell with the
 * item's icon and label resources.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.R;

import java.util.List;

/**
 * Shows HomeMenuItem cells in a grid, each inflated from the given layout, which holds an image
 * (icon) and a text (text).
 */
public final class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeMenuItem> items;
    private final int layoutId;

    public MenuAdapter(Context context, List<HomeMenuItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and a new one is inflated with attachToRoot false
        // because the AdapterView adds it itself. Both paths set the icon and text again, so no
        // stale content is left.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
        HomeMenuItem item = this.items.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconId);
        ((TextView) view.findViewById(R.id.text)).setText(item.labelId);
        return view;
    }
}
