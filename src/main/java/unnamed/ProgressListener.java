package unnamed;

/**
 * Told how many steps a document load takes and when each step is done.
 */
public interface ProgressListener {

    void setTotalSteps(int steps);

    /** One more step is done; the result tells whether the listener shows progress. */
    boolean advance();
}
