package unnamed;

/**
 * Asked by long-running parsers and loaders whether to stop early, for example because the heap
 * is nearly full.
 */
public interface CancelCheck {

    /** True when the running work should stop. */
    boolean isLowMemory();
}
