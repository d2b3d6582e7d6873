package unnamed;

/** Told when the sheet's menu items must be refreshed. */
public interface MenuRefreshListener {

    void onMenuRefresh();
}
