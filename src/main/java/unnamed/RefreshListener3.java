package unnamed;

/**
 * Single-method callback, usable as a lambda target.
 */
public interface RefreshListener3 {
    void onRefresh();
}
