package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * The sheet editor's touch settings: the app configuration that decides whether touches may edit,
 * and the editor activity that receives the touch events.
 */
public final class SheetTouchRegistry {
    public static final SheetTouchRegistry instance = new SheetTouchRegistry();

    private Config config;
    private Quicksheet listener;

    private SheetTouchRegistry() {
    }

    public final void setConfig(Config config) {
        this.config = config;
    }

    public final Config getConfig() {
        return config;
    }

    public final void setListener(Quicksheet listener) {
        this.listener = listener;
    }

    public final Quicksheet getListener() {
        return listener;
    }
}
