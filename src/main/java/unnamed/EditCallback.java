/*
 * Callback for an edit: start, range changes, then end.
 */
package unnamed;

public interface EditCallback {        

    void onStart();

    void onRangeChanged(int startPosition, int newCursorPos);

    void onEnd();
}
