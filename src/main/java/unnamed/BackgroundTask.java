package unnamed;

/**
 * A named piece of work (saving, layout, search) that a worker thread runs by calling execute.
 */
public abstract class BackgroundTask {
    private final String name;

    protected BackgroundTask(String name) {
        this.name = name;
    }

    public abstract void execute();

    @Override
    public String toString() {
        return this.name;
    }
}
