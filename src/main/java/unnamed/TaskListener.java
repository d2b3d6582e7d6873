package unnamed;

/**
 * Told when a background task has finished its work.
 */
public interface TaskListener {

    void onFinished();
}
