package unnamed;

/**
 * Applies the zoom of the settled step when the posted settle callback runs.
 */
final class ZoomSettleRunnable implements Runnable {
    private ZoomController owner;

    ZoomSettleRunnable(ZoomController zoomController) {
        owner = zoomController;
    }

    public final void run() {
        owner.applyZoom();
    }
}
