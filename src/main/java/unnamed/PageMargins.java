/*
 * Four float margins (top, left, right and bottom) plus a Borders set.
 */
package unnamed;

public interface PageMargins {
    float getTop();

    Borders getBorderSet();

    float getLeft();

    float getRight();

    float getBottom();
}
