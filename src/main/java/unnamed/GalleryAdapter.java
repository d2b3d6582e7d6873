package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.quickword.ui.QWGalleryView;

import java.util.ArrayList;

/**
 * Serves the child views of a QWGalleryView (those inflated from its XML) as the gallery's items,
 * in the order they were added.
 */
public final class GalleryAdapter extends BaseAdapter {

    private final QWGalleryView gallery;
    private final ArrayList<View> items = new ArrayList<View>();

    public GalleryAdapter(QWGalleryView gallery) {
        this.gallery = gallery;
    }

    /** Adds a view as the next item and tells the gallery the items changed. */
    public void addItem(View item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position);
    }
}
