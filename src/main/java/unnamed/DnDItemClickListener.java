package unnamed;

import android.widget.AdapterView;

/**
 * Told about a click on a row of a DnDListView (a click that did not become a drag).
 */
public interface DnDItemClickListener {
    void onItemClick(AdapterView<?> parent, int position);
}
