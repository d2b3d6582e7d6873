/*
 * Callback receiving an outer border style and width, implemented by BordersController.
 */
package unnamed;

public interface OuterBorderListener {
    void onOuterBorderChanged(int style, int width);
}
