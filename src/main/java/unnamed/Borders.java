/*
 * Reports whether a border set is enabled, with its value and offset arrays.
 */
package unnamed;

public interface Borders {
    boolean isEnabled();

    int[] getValues();

    int[] getOffsets();
}
