package unnamed;

/**
 * Start and stop callbacks plus an active flag.
 */
public interface Lifecycle {

    void onStop();

    boolean isActive();

    void onStart();
}
