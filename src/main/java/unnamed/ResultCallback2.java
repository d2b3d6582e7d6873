/*
 * Callback for an asynchronous result of type V: the value on success, or the exception on
 * failure.
 */
package unnamed;

public interface ResultCallback2<V> {
    public void onSuccess(V result);

    public void onError2(Exception error);
}
