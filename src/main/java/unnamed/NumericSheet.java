/*
 * Exposes a double value, its precision, scale, width, decimals, bounds and a formula flag.
 */
package unnamed;

public interface NumericSheet extends Worksheet, SheetElement {
    double getNumericValue();

    int getPrecision();

    boolean isFormula();

    int getScale();

    int getWidth();

    int getDecimals();

    int getMaxValue();

    int getMinValue();
}
