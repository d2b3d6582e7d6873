/*
 * Turns the chart catalog's categories into list rows, each with an icon and a localized title.
 * The row count comes from ChartCatalog's categories array rather than from the adapter's own
 * backing list. Items, however, are read from that list and cast to ChartGroupItem. Each row is a
 * ChartTitlesControl.LinearLayoutEx that records its own position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.quicksheet.chart.dialog.ChartTitlesControl;

/**
 * Array adapter class for chart group items
 */
public final class ChartGroupAdapter extends ArrayAdapter<Object> {
    private Context context;

    /**
     * Class constructor
     *
     * @param context context for UI objects
     */
    public ChartGroupAdapter(Context context) {
        // -1 is passed as the row layout resource because getView builds its own rows, so the
        // superclass's row inflation is bypassed.
        super(context, -1);
        this.context = context;
    }

    private ChartGroupItem getGroup(int position) {
        return (ChartGroupItem) super.getItem(position);
    }

    @Override
    public final int getCount() {
        // For example, a catalog with 5 categories yields 5 rows, whatever has been added to the
        // adapter.
        return ChartCatalog.getInstance(this.context).categories.length;
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they stay stable only while the category order is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        ChartGroupItem group = getGroup(position);
        ChartTitlesControl.LinearLayoutEx item =
                (ChartTitlesControl.LinearLayoutEx)LayoutInflater.from(this.context)
                        .inflate(ResourceIds.layout("charts_category_row"), parent, false);
        // The row keeps its own list index.
        item.setPosition(position);
        item.setBackgroundResource(ResourceIds.drawable("chart_title_item_selector"));
        ImageView image = (ImageView) item.findViewById(ResourceIds.id("icon"));
        image.setImageResource(ResourceIds.drawable(group.iconKey));
        TextView label = (TextView) item.findViewById(ResourceIds.id("label"));
        label.setText(ResourceIds.string(group.titleKey));
        return item;
    }
}
