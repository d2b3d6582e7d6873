/*
 * A row's height and whether that height is custom.
 */
package unnamed;

public interface RowLayout {
    float getHeight();

    boolean isCustomHeight();
}
