/*
 * A SheetLayout under another name, adding no members.
 */
package unnamed;

public interface SheetDimensions extends SheetLayout {
}
