/*
 * Callback invoked with three int values when a swatch color is selected.
 */
package unnamed;

public interface SwatchColorListener
{
    void onColorSelected(int i, int i2, int i3);
}
