/*
 * Callback whose single no-argument method, onRefresh, signals a refresh.
 */
package unnamed;

public interface ToolboxRefreshListener {
    void onRefresh();
}
