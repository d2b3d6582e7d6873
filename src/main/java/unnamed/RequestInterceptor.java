package unnamed;

/**
 * Listener that receives an {@link HttpRequestBuilder}.
 * 
 */
public interface RequestInterceptor
{
    /**
     * Handles the given object.
     * 
     * @param  e The received object.
     */
    void onDocumentEvent(HttpRequestBuilder e);
}
