package unnamed;

/**
 * Value scale of a chart part read from a binary workbook: minimum, maximum and major unit.
 */
public final class FrameFormat implements ValueScale {
    public double minimum;
    public double maximum;
    public double majorUnit;

    @Override
    public double getMinimum() {
        return minimum;
    }

    @Override
    public double getMaximum() {
        return maximum;
    }

    @Override
    public double getMajorUnit() {
        return majorUnit;
    }
}
