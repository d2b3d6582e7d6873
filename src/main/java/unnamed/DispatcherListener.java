package unnamed;

/**
 * Routes the launch intent of the dispatcher activity to the screen that handles it; called once
 * the end user licence agreement has been accepted.
 */
public interface DispatcherListener {

    void dispatchIntent();
}
