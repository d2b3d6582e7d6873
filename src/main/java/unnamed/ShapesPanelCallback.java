package unnamed;

/**
 * Listener of the tablet Insert Shapes toolbox: its Back tab leads from a shape category back to
 * the list of categories.
 */
public final class ShapesPanelCallback {

    private final InsertShapesPanel panel;

    public ShapesPanelCallback(InsertShapesPanel panel) {
        this.panel = panel;
    }

    /** Shows the categories again, for the anchor the panel was last shown for. */
    public final void onBackPressed() {
        panel.showFor(panel.anchorView);
    }
}
