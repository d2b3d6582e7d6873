package unnamed;

/**
 * ResultCallback interface.
 * 
 */
public interface ResultCallback {

    /**
     * Result.
     * 
     * @param function
     *            the function
     */
    void onResult(FunctionInfo function);
}
