/*
 * Snapshot of pane states keyed by Location, built and restored by FreezePaneContainer.
 */
package unnamed;

import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;

import java.util.HashMap;

public final class FreezePaneStateMap implements SelectionListener5 {
    public HashMap<Location, SelectionListener5> states = new HashMap<Location, SelectionListener5>();
}
