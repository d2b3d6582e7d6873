package unnamed;

/**
 * Value scale of a chart part read from a binary workbook: minimum, maximum and major unit.
 */
public final class FrameFormat implements Color2 {
    public double minimum;
    public double maximum;
    public double majorUnit;

    @Override
    public double getRed() {
        return minimum;
    }

    @Override
    public double getGreen() {
        return maximum;
    }

    @Override
    public double getBlue() {
        return majorUnit;
    }
}
