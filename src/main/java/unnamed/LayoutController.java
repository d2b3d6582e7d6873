package unnamed;

/**
 * A view that lays out an adapter's items itself and must be told to do it again when the
 * adapter's data changed.
 */
public interface LayoutController {
    void requestRefresh();
}
