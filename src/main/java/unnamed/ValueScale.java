package unnamed;

/**
 * Minimum, maximum and major unit of an axis value scale.
 */
public interface ValueScale {
    double getMinimum();

    double getMaximum();

    double getMajorUnit();
}
