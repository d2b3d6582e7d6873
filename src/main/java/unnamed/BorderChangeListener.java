/*
 * Callback receiving an inner border style and width, implemented by BordersController.
 */
package unnamed;

public interface BorderChangeListener {
    void onInnerBorderChanged(int style, int width);
}
