/*
 * Concrete subclass of ObjectHandleTable that adds no members of its own.
 */
package unnamed;

public final class DefaultObjectHandleTable extends ObjectHandleTable {
}
