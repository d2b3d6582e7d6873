package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * State the sheet viewer shares across the app: whether a sheet editor is open, and the cache of
 * values it keeps between loads of a document.
 */
public final class ViewerState {
    public static final ViewerState instance = new ViewerState();

    /** True from the editor's setup until it is destroyed. */
    public volatile boolean active;
    public final Cache cache = new Cache();

    private ViewerState() {
    }

    /** Values cached by key; emptied when a new workbook has been loaded. */
    public static final class Cache {
        public final Map<String, Object> entries = new HashMap<String, Object>();
    }
}
