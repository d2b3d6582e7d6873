package unnamed;

/**
 * Callback notified when a sheet view has finished.
 */
public interface SheetView {
    void onFinished();
}
