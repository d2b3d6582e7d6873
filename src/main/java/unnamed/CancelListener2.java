/*
 * Deprecated callback whose single no-argument method reports a cancel.
 */
package unnamed;

@Deprecated
public interface CancelListener2 {
    void onCancel();
}
