package unnamed;

/**
 * Single-method callback invoked to request a refresh.
 */
public interface RefreshListener4 {
    void onRefresh();
}
