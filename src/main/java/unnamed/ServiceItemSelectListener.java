/*
 * Scrolls the given ListView smoothly to each position the list reports as newly selected; when
 * the selection is lost, the list stays where it is.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormelio.mx.remote.ServiceListActivity;

/** Keeps the row selected with the keypad in view. */
public final class ServiceItemSelectListener implements AdapterView.OnItemSelectedListener {

    private final ServiceListActivity activity;
    private final ListView listView;

    public ServiceItemSelectListener(ServiceListActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The scroll is animated rather than a jump, and it stops once the row at position is
        // visible.
        listView.smoothScrollToPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to keep in view.
    }
}
