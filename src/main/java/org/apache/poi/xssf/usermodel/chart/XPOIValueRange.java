/*
 * Holds an axis's minimum, maximum, major increment and minor increment. The setters fill these
 * values and the ValueScale getters read three of them.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.ValueScale;

/**
 * Axis value range. The ValueScale getters return the minimum, the maximum and the major increment, in
 * that order.
 */
public class XPOIValueRange
    extends XPOIStubObject
    implements ValueScale {
    /**
     * All four values are 0.0 until their setters run.
     */
    private double majorIncrement;
    private double maxAxisValue;
    private double minAxisValue;
    private double minorIncrement;

    @Override
    public final double getMinimum() {
        return this.minAxisValue;
    }

    public final void setMaxAxisValue(double maxAxisValue) {
        this.maxAxisValue = maxAxisValue;
    }

    @Override
    public final double getMaximum() {
        return this.maxAxisValue;
    }

    public final void setMinAxisValue(double minAxisValue) {
        this.minAxisValue = minAxisValue;
    }

    @Override
    public final double getMajorUnit() {
        return this.majorIncrement;
    }

    public final void setMajorIncrement(double majorIncrement) {
        this.majorIncrement = majorIncrement;
    }

    public final void setMinorIncrement(double minorIncrement) {
        this.minorIncrement = minorIncrement;
    }
}
