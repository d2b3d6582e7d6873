/*
 * Single-method callback that takes an HttpRequestBuilder as its response argument.
 */
package unnamed;

public interface ResultHandler
{
    void handle(HttpRequestBuilder response);
}
