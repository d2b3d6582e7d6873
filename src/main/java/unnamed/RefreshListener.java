package unnamed;

public interface RefreshListener {
    /**
     * FormatPanel reinitialises its active tab on both calls.
     */
    void onRefreshStart();

    void onRefreshEnd();
}
