package unnamed;

/**
 * Receives a result string.
 *
 */
public interface StringCallback {
    /**
     * Sets result value.
     *
     * @param result - operation result
     */
    void onResult(String result);
}
