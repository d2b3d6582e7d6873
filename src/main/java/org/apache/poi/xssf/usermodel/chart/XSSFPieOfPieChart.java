/*
 * A pie-of-pie chart that answers NumericSheet queries from inherited fields. splitPos,
 * secondChartSize, gapWidth and explode are returned directly or cast to int, and splitType is
 * mapped to a flag and a numeric code.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.NumericSheet;

public class XSSFPieOfPieChart extends XPOIChart implements NumericSheet {

	public XSSFPieOfPieChart(XPOIChart chart, XPOISheet cf) {
		super(chart, cf);
	}

    @Override
    public final double getNumericValue() {
        return splitPos;
    }

    @Override
    public final int getPrecision() {
        return secondChartSize;
    }

    @Override
    public final boolean isFormula() {
        // Only "auto" gives true; null and every other split type give false.
        return "auto".equals(splitType);
    }

    // Numeric code of the split type; "auto" and unknown types give 4
    @Override
    public final int getScale() {
        // Known types map to fixed codes, so "cust" gives 3 and "pos" gives 0; a null splitType
        // matches none of the literals.
        if ("auto".equals(splitType))
            return 4;
        if ("cust".equals(splitType))
            return 3;
        if ("percent".equals(splitType))
            return 2;
        if ("pos".equals(splitType))
            return 0;
        if ("val".equals(splitType))
            return 1;

        return 4;
    }

    @Override
    public final int getWidth() {
        // The int cast drops any fractional part of splitPos, and getDecimals returns the same
        // number.
        return (int)splitPos;
    }

    @Override
    public final int getDecimals() {
        return (int)splitPos;
    }

    @Override
    public final int getMaxValue() {
        return gapWidth;
    }

    @Override
    public final int getMinValue() {
        return explode;
    }
}
