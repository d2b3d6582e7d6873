/*
 * A Worksheet element that adds only an active flag.
 */
package unnamed;

public interface ProtectedSheet extends Worksheet, SheetElement {
    boolean isActive();
}
