/*
 * Predicate over cell positions; PictureCache keeps the cached pictures whose key passes it.
 */
package unnamed;

public interface CellKeyChecker {
    boolean isValid(CellPosition3 cellposition3);
}
