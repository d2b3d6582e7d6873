package unnamed;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Passes font settings on to the Quickpoint activity.
 */
public final class ActionDispatcher {

    private Quickpoint quickpoint;

    private ActionDispatcher(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    /**
     * Applies the given font settings
     *
     * @param settings the font settings to apply
     */
    public final void dispatchAction(FontFormatSettings settings) {
        quickpoint.applyFontSettings(settings);
    }

    /**
     * The byte argument is ignored. It only makes this public constructor distinct from the
     * private one.
     */
    public ActionDispatcher(Quickpoint quickpoint, byte marker) {
        this(quickpoint);
    }
}
