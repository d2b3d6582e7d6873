package unnamed;

/**
 * Color channels are doubles; their range is not fixed here.
 */
public interface Color2 {
    double getRed();

    double getGreen();

    double getBlue();
}
