/*
 * Callback that receives a new int value through onValueChanged.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(int value);
}
