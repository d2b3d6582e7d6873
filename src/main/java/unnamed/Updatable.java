/*
 * One-method callback, onUpdate, taking and returning nothing.
 */
package unnamed;

public interface Updatable {
    void onUpdate();
}
