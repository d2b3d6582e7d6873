package unnamed;

/**
 * Owner of a piece of work that a {@link CallbackRunnable} runs for it.
 */
public interface TaskOwner {

    void runTask();
}
