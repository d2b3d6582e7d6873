/*
 * Serves as the list's adapter and as the load task's callback. executeTask starts a load through
 * the app store, onSuccess refills the items and attaches this adapter to the activity, and
 * onError2 reports failures. The items list is the shared state: each success replaces it, and
 * getCount, getItem, isEnabled and getView read it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CancellationException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.ServiceListActivity;

/**
 * The adapter of a service list screen. executeTask loads the visible services (loading dialog 0
 * meanwhile), sorted by type, and then shows the list; no services shows dialog 1, a failure the
 * connection error.
 */
public final class ServiceListLoader extends BaseAdapter implements ResultCallback2<Service[]> {

    private final Context context;
    private final ServiceListActivity activity;
    private final List<ServiceListItem> items = new ArrayList<ServiceListItem>();
    /**
     * The pending load, or null when none is pending; both callbacks clear it.
     */
    private CancellableTask task;

    public ServiceListLoader(Context context, ServiceListActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void executeTask(Void... unused) {
        // A load already running is asked to stop before the new one replaces it.
        cancelTask();
        activity.showDialog(0);
        task = ((MxApplication) activity.getApplication()).getAppStore().listServices(this);
    }

    public void cancelTask() {
        if (task != null) {
            task.requestCancel();
            task = null;
        }
    }

    @Override
    public void onSuccess(Service[] services) {
        task = null;
        dismissLoading();
        items.clear();
        // Sorting a clone leaves the caller's array in its original order.
        Service[] sorted = services.clone();
        Arrays.sort(sorted, new Comparator<Service>() {
            @Override
            public int compare(Service a, Service b) {
                // Ascending by type; Arrays.sort on objects is stable, so equal types keep their
                // order, e.g. types 3a, 1, 3b sort to 1, 3a, 3b.
                return a.getType() < b.getType() ? -1 : a.getType() == b.getType() ? 0 : 1;
            }
        });
        for (Service service : sorted) {
            // Hidden services are filtered after sorting and get no row.
            if (service.isVisible()) {
                items.add(new ServiceListItem(service));
            }
        }
        // With no rows, the adapter is not attached and setVisible is not called; only the
        // no-services dialog appears.
        if (items.isEmpty()) {
            activity.showNoServicesDialog();
            return;
        }
        // The adapter is attached only once; later loads just notify the change.
        if (activity.getListAdapter() != this) {
            activity.setListAdapter(this);
        }
        notifyDataSetChanged();
        activity.setVisible(true);
    }

    @Override
    public void onError2(Exception error) {
        task = null;
        // A cancelled load ends silently; any other failure shows the connection error.
        if (!(error instanceof CancellationException)) {
            activity.showConnectionError(error);
        }
    }

    private void dismissLoading() {
        // dismissDialog throws IllegalArgumentException when dialog 0 was never shown by the
        // activity.
        try {
            activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
            // The loading dialog was not showing.
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ServiceListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a reload can give a service a different id.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row, since the activity may refuse some
        // services.
        return false;
    }

    /** Only the services the screen can pick are enabled. */
    @Override
    public boolean isEnabled(int position) {
        return activity.isSelectable(items.get(position).service);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView row is reused; otherwise a fresh single-line list item is inflated.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        Service service = items.get(position).service;
        row.setText(service.getSummary());
        Bitmap icon = service.getIcon(context, true);
        // A null icon passes no left drawable, which also clears any icon left on a recycled row.
        row.setCompoundDrawablesWithIntrinsicBounds(icon == null ? null : new BitmapDrawable(context.getResources(), icon),
                null, null, null);
        // Rows the activity cannot pick are shown disabled, matching isEnabled.
        row.setEnabled(isEnabled(position));
        return row;
    }
}
