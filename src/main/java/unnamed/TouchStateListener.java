/*
 * Told when a resize drag starts (true) or ends (false).
 */
package unnamed;

public interface TouchStateListener {
    void onDraggingChanged(boolean z);
}
