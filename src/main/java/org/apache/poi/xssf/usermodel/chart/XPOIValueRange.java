package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.Color2;

/**
 * Axis value range. The Color2 getters return the minimum, the maximum and the major increment, in
 * that order.
 */
public class XPOIValueRange
    extends XPOIStubObject
    implements Color2 {
    private double majorIncrement;
    private double maxAxisValue;
    private double minAxisValue;
    private double minorIncrement;

    @Override
    public final double getRed() {
        return this.minAxisValue;
    }

    public final void setMaxAxisValue(double maxAxisValue) {
        this.maxAxisValue = maxAxisValue;
    }

    @Override
    public final double getGreen() {
        return this.maxAxisValue;
    }

    public final void setMinAxisValue(double minAxisValue) {
        this.minAxisValue = minAxisValue;
    }

    @Override
    public final double getBlue() {
        return this.majorIncrement;
    }

    public final void setMajorIncrement(double majorIncrement) {
        this.majorIncrement = majorIncrement;
    }

    public final void setMinorIncrement(double minorIncrement) {
        this.minorIncrement = minorIncrement;
    }
}
