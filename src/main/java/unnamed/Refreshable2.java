/*
 * One-method callback invoked as onRefresh, with no arguments or result.
 */
package unnamed;

public interface Refreshable2 {
    void onRefresh();
}
