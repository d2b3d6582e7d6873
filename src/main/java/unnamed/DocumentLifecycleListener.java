package unnamed;

public interface DocumentLifecycleListener {
}
