package unnamed;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Told when the slides editor's action bar closes: dismisses the editor's popups and options.
 */
public final class ActionBarSelectionListener implements CloseListener {
    private final QuickpointActionBarController controller;
    private final Quickpoint quickpoint;

    public ActionBarSelectionListener(QuickpointActionBarController controller, Quickpoint quickpoint) {
        this.controller = controller;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onClose() {
        this.quickpoint.dismissPopup(false);
        this.quickpoint.dismissOptions();
    }
}
