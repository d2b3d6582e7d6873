/*
 * An empty cell type that holds no state or behaviour.
 */
package unnamed;

public class Cell {
}
