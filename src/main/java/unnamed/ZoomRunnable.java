/*
 * Applies the controller's current scale to the screen's zoom controller when the posted runnable
 * runs.
 */
package unnamed;

final class ZoomRunnable implements Runnable {
    private ZoomLevelController owner;

    ZoomRunnable(ZoomLevelController zoomLevelController) {
        owner = zoomLevelController;
    }

    @Override
    public final void run() {
        owner.quicksheet.getZoomController().setZoomLevel(owner.getScale());
    }
}
