package unnamed;

public interface RefreshListener {
    /**
     * TabController2 reinitialises its active tab on both calls.
     */
    void onRefreshStart();

    void onRefreshEnd();
}
