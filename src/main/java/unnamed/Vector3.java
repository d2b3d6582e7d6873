package unnamed;

/**
 * A vector of three components (x, y, z).
 */
public final class Vector3 {

    public final double[] components;

    public Vector3(double[] components) {
        if (components.length != 3) {
            throw new IllegalArgumentException("A Vector3 has 3 components, not " + components.length);
        }
        this.components = components;
    }
}
